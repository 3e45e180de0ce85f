/*
 * Button listener that only closes the dialog held by Dialogs; it serves as the Cancel and plain
 * Yes button.
 */
package com.download.get.old;

import android.content.DialogInterface;

final class DismissClick implements DialogInterface.OnClickListener {
    DismissClick() { }
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Dialogs.dismiss();
    }
}
