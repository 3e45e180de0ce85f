package com.download.get.old;

import android.content.DialogInterface;

final class CancelClick implements DialogInterface.OnClickListener {
    CancelClick() { }
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Dialogs.dismiss();
    }
}
