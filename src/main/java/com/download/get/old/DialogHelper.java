/*
 * Shows and dismisses one list dialog for the editor, keeping it in a static field so the next
 * dismiss closes whatever was last shown. Type 1 lists the pasted lines through ItemClickListener,
 * and type 2 offers file names through ArrayItemClickListener.
 */
package com.download.get.old;

import android.app.AlertDialog;

final class DialogHelper {
    private static AlertDialog dialog;

    public static void dismissDialog() {
        if (dialog != null)
            try {
                dialog.dismiss();
            } catch (final Throwable th) {
            }
        // Cleared even when dismiss throws, so a later call never dismisses a stale dialog.
        dialog = null;
    }

    // 1: choose one of the stored links, 2: choose between the suggested and the link's file name.
    public static void showDialog(final int type) {
        // No dialog is shown once the editor is gone or finishing.
        if (AEditor.currentActivity == null || AEditor.currentActivity.isFinishing())
            return;
        if (type == 1) {
            final String[] lines =
                    AEditor.pasteText.replace("\r", "").split("\n");
            if (lines.length != 0) {
                dialog =
                        Main.showListDialog(AEditor.currentActivity, lines,
                                new ItemClickListener(lines));
            }
        } else if (type == 2) {
            final String urlName =
                    AppUtils.extractFileName(AEditor.getUrlText());
            // Suggested "a.zip" and URL name "b.zip" give two choices; matching names, or no
            // suggestion, offer only the URL's name.
            String choices = AEditor.suggestedName.length() == 0 ? urlName : AEditor.suggestedName;
            if (choices.compareTo(urlName) != 0)
                choices = new StringBuilder(String.valueOf(choices)).append('\n').append(urlName).toString();
            final String[] names = choices.split("\n");
            dialog =
                    Main.showListDialog(AEditor.currentActivity, names,
                            new ArrayItemClickListener(names));
        }
    }
}
