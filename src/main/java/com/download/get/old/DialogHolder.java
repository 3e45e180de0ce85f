/*
 * Static holder for one dialog of the path screens. dismiss() closes it if one is present, ignores
 * any error from closing, and always clears the reference.
 */
package com.download.get.old;

import android.app.AlertDialog;

/** holds the dialog shown by the path browser so it can be dismissed */
final class DialogHolder {


    static AlertDialog dialog;

    /** dismiss the held dialog */
    public static void dismiss() {
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (Throwable squish) {
            }
        }
        dialog = null;
    }
}
