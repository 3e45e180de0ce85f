/*
 * Confirms a note question: it closes the dialog, turns off the notePlaning flag and saves the
 * note flags.
 */
package com.download.get.old;

import android.content.DialogInterface;

final class NotePlaningClick implements DialogInterface.OnClickListener {
    NotePlaningClick() { }
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Dialogs.dismiss();
        Pref.notePlaning = false;
        Pref.saveNoteFlags();
    }
}
