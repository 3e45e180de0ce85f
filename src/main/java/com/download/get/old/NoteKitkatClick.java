/*
 * Confirms a note question: it closes the dialog, turns off the noteKitkat flag and saves the note
 * flags.
 */
package com.download.get.old;

import android.content.DialogInterface;

final class NoteKitkatClick implements DialogInterface.OnClickListener {
    NoteKitkatClick() { }
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Dialogs.dismiss();
        Pref.noteKitkat = false;
        Pref.saveNoteFlags();
    }
}
