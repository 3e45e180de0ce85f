/*
 * Rechecks the set-browser note while notes are enabled; checkNote's result replaces the flag, so
 * a false result stops later checks.
 */
package com.download.get.old;

final class NoteRefreshRunnable implements Runnable {
    final AEditor editor;

    NoteRefreshRunnable(final AEditor activity) {
        editor = activity;
    }

    @Override
    public final void run() {
        if (AEditor.notesEnabled) {
            AEditor.notesEnabled = ANote.checkNote(AEditor.setBrowNote);
        }
    }
}
