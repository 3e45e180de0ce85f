package com.download.get.old;

import android.content.DialogInterface;

final class ConfirmSecondClick implements DialogInterface.OnClickListener {
    ConfirmSecondClick() { }
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Dialogs.dismiss();
        Pref.noteNotIcon = false;
        Pref.saveNoteFlags();
    }
}
