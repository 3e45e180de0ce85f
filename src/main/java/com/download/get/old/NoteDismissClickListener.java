package com.download.get.old;

import android.view.View;

/**
 * Clears the show flag of the note named by the tag type, saves it, then closes ANote.
 */
final class NoteDismissClickListener implements View.OnClickListener {
    final ANote note;

    NoteDismissClickListener(ANote note) {
        this.note = note;
    }

    @Override
    public final void onClick(View view) {
        // The view tag must be a ViewTag; any other tag throws ClassCastException.
        switch (((ViewTag) view.getTag()).type) {
            case 1:
                Pref.noteBigSize = false;
                break;
            case 2:
                Pref.noteBadLink = false;
                break;
            case 3:
                Pref.noteSetBrow = false;
                break;
            case 4:
                Pref.noteUrlBrow = false;
                break;
            case 5:
                Pref.noteSmartDl = false;
                break;
        }
        // Saving comes before the posted finish, so the choice persists even if closing is
        // interrupted.
        Pref.saveNoteFlags();
        view.postDelayed(new FinishNoteRunnable(this), 50L);
    }
}
