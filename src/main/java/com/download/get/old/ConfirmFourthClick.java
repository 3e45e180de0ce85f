package com.download.get.old;

import android.content.DialogInterface;

final class ConfirmFourthClick implements DialogInterface.OnClickListener {
    ConfirmFourthClick() { }
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Dialogs.dismiss();
        Pref.noteKitkat = false;
        Pref.saveNoteFlags();
    }
}
