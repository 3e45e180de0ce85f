package com.download.get.old;

import android.content.DialogInterface;

final class OkClick implements DialogInterface.OnClickListener {
    OkClick() { }
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Dialogs.dismiss();
    }
}
