/*
 * Confirms a note question: it closes the dialog, turns off the noteNotIcon flag and saves the
 * note flags.
 */
package com.download.get.old;

import android.content.DialogInterface;

final class NoteNotIconClick implements DialogInterface.OnClickListener {
    NoteNotIconClick() { }
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Dialogs.dismiss();
        Pref.noteNotIcon = false;
        Pref.saveNoteFlags();
    }
}
