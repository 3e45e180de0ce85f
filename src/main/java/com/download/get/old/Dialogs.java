/*
 * Builds the app's alert dialogs on Pref.activity and keeps the last one shown in a static field,
 * so a button listener can close it through dismiss. showDialog picks a layout by type number, and
 * showViewDialog wraps a custom view. Both return quietly when there is no live activity. The
 * button listeners used here each call dismiss first, which also clears the field.
 */
package com.download.get.old;

import android.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

final class Dialogs {
    
    /**
     * Last dialog shown, or null when none is shown, after dismiss, or after a failed show;
     * showing another dialog overwrites it without closing the old one.
     */
    private static AlertDialog dialog;
    
    /**
     * Any failure while closing, such as a window that is already gone, is ignored, and the field
     * is cleared in every case.
     */
    public static void dismiss() {
        if (dialog != null) {
            try { dialog.dismiss(); } catch (Throwable e) { }
        }
        dialog = null;
    }
    
    /**
     * Types 1 to 4 are non-cancelable questions with only a Yes button, whose listener clears one
     * note flag. Types 5 and 6 are cancelable OK/Cancel confirmations for clearing all settings or
     * the cache. Any other type shows nothing.
     */
    public static void showDialog(int type) {
        // A dialog needs a live activity window, so this returns early when the activity is
        // missing or finishing.
        if (Pref.activity == null || Pref.activity.isFinishing()) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(Pref.activity);
        switch (type) {
            case 1:
                builder.setCancelable(false);
                builder.setTitle(R.string.ask);
                builder.setMessage(R.string.askReset);
                builder.setPositiveButton(R.string.yes, new NoteNewFileClick());
                showBuilder(builder);
                break;
            case 2:
                builder.setCancelable(false);
                builder.setTitle(R.string.ask);
                builder.setMessage(R.string.askClear);
                builder.setPositiveButton(R.string.yes, new NoteNotIconClick());
                showBuilder(builder);
                break;
            case 3:
                builder.setCancelable(false);
                builder.setTitle(R.string.ask);
                builder.setMessage(R.string.askStop);
                builder.setPositiveButton(R.string.yes, new NotePlaningClick());
                showBuilder(builder);
                break;
            case 4:
                builder.setCancelable(false);
                builder.setTitle(R.string.ask);
                builder.setMessage(R.string.askRestore);
                builder.setPositiveButton(R.string.yes, new NoteKitkatClick());
                showBuilder(builder);
                break;
            case 5:
                builder.setCancelable(true);
                builder.setMessage(R.string.clearAll);
                builder.setPositiveButton(R.string.ok, new ClearAllClick());
                builder.setNegativeButton(R.string.cancel, new DismissClick());
                // The message is centered only when show succeeded, because dialog is null after a
                // failure.
                if (showBuilder(builder)) ((TextView) dialog.findViewById(android.R.id.message)).setGravity(Gravity.CENTER);
                break;
            case 6:
                builder.setCancelable(true);
                builder.setMessage(R.string.clearCache);
                builder.setPositiveButton(R.string.ok, new CacheSizeClick());
                builder.setNegativeButton(R.string.cancel, new DismissClick());
                if (showBuilder(builder)) ((TextView) dialog.findViewById(android.R.id.message)).setGravity(Gravity.CENTER);
                break;
        }
    }
    
    /**
     * type is used as a string resource id for the title, not as a dialog kind; the single Yes
     * button only closes the dialog.
     */
    public static void showViewDialog(int type, View view) {
        if (Pref.activity == null || Pref.activity.isFinishing()) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(Pref.activity);
        builder.setCancelable(true);
        builder.setView(view);
        builder.setTitle(type);
        builder.setPositiveButton(R.string.yes, new DismissClick());
        showBuilder(builder);
    }
    
    /**
     * Returns whether show succeeded; after any exception dialog is reset to null, so the callers'
     * success check keeps them away from a dead dialog.
     */
    private static boolean showBuilder(AlertDialog.Builder builder) {
        boolean shown = false;
        try { dialog = builder.show(); shown = true; } catch (Throwable e) { dialog = null; }
        return shown;
    }
    
}
