package com.download.get.old;

import android.content.DialogInterface;

final class ConfirmFirstClick implements DialogInterface.OnClickListener {
    ConfirmFirstClick() { }
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Dialogs.dismiss();
        Pref.noteNewFile = false;
        Pref.saveNoteFlags();
    }
}
