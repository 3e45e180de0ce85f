package com.download.get.old;

import android.app.AlertDialog;

/**
 * Holds at most one open list dialog for AFine.
 */
final class DialogManager {
    private static AlertDialog dialog;

    public static void dismissDialog() {
        if (dialog != null) {
            try {
                // Any failure to dismiss is ignored, and the reference is cleared either way.
                dialog.dismiss();
            } catch (Throwable e) {
            }
        }
        dialog = null;
    }

    public static void showDialog() {
        // No dialog is shown once AFine is gone or finishing, so a dead window is never used.
        if (AFine.fineActivity != null && !AFine.fineActivity.isFinishing()) {
            dialog = Main.showListDialog(AFine.fineActivity, AppUtils.browserNames, new DialogItemClickListener());
        }
    }
}
