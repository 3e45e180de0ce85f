/*
 * Confirms a note question: it closes the dialog, turns off the noteNewFile flag and saves the
 * note flags.
 */
package com.download.get.old;

import android.content.DialogInterface;

final class NoteNewFileClick implements DialogInterface.OnClickListener {
    NoteNewFileClick() { }
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Dialogs.dismiss();
        Pref.noteNewFile = false;
        Pref.saveNoteFlags();
    }
}
