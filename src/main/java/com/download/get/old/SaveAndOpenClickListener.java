/*
 * Handles the save-and-open button: captures the URL and name fields and hides the keyboard, then
 * either sends a web page to the web screen or saves with true and finishes the editor 50 ms later
 * through FinishSafeRunnable.
 */
package com.download.get.old;

import android.content.Intent;
import android.view.View;

final class SaveAndOpenClickListener implements View.OnClickListener {
    final AEditor editor;

    SaveAndOpenClickListener(final AEditor activity) {
        editor = activity;
    }

    @Override
    public final void onClick(final View view) {
        AEditor.currentUrl = AEditor.getUrlText();
        AEditor.currentFileName = AEditor.getFileNameText();
        AEditor.hideKeyboard();
        // A web page opens in the web screen (mode 2) instead of being saved, and the flag
        // is cleared.
        if (AEditor.isWebPage) {
            AppUtils.startIntentThread(new Intent(AppUtils.appContext, Web.class)
                    .putExtra("android.intent.extra.TEXT", AEditor.currentUrl).putExtra("ModeE", 2));
            AEditor.isWebPage = false;
            editor.finish();
        } else if (AEditor.saveItem(editor, true)) {
            view.postDelayed(new FinishSafeRunnable(this), 50L);
        }
    }
}
