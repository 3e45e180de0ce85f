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
        // Cleared even when dismiss fails, so a broken dialog is not reused.
        dialog = null;
    }

    // 1: choose one of the stored links, 2: choose between the suggested and the link's file name.
    public static void showDialog(final int paramInt) {
        // Nothing is shown while the editor is missing or finishing.
        if (AEditor.currentActivity == null || AEditor.currentActivity.isFinishing())
            return;
        if (paramInt == 1) {
            // Options are split into lines with CR removed. split always gives at least one entry,
            // so an empty string still lists one blank line.
            final String[] arrayOfString1 =
                    AEditor.pasteText.replace("\r", "").split("\n");
            if (arrayOfString1.length != 0) {
                dialog =
                        Main.showListDialog(AEditor.currentActivity, arrayOfString1,
                                new ItemClickListener(arrayOfString1));
            }
        } else if (paramInt == 2) {
            final String tmpName =
                    DownloadUtils.extractFileName(AEditor.getUrlText());
            String str1 = AEditor.suggestedName.length() == 0 ? tmpName : AEditor.suggestedName;
            // Both names appear only when they differ; otherwise there is one entry.
            if (str1.compareTo(tmpName) != 0)
                str1 = new StringBuilder(String.valueOf(str1)).append('\n').append(tmpName).toString();
            final String str2 = str1;
            final String[] arrayOfString2 = str2.split("\n");
            dialog =
                    Main.showListDialog(AEditor.currentActivity, arrayOfString2,
                            new ArrayItemClickListener(arrayOfString2));
        }
    }
}
