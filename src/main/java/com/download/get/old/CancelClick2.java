package com.download.get.old;

import android.content.DialogInterface;

final class CancelClick2 implements DialogInterface.OnClickListener {
    CancelClick2() { }
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Dialogs.dismiss();
    }
}
