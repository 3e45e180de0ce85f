package com.download.get.old;

import android.content.DialogInterface;

final class ConfirmThirdClick implements DialogInterface.OnClickListener {
    ConfirmThirdClick() { }
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Dialogs.dismiss();
        Pref.notePlaning = false;
        Pref.saveNoteFlags();
    }
}
