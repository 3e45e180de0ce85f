/*
 * Writes each toggle of one checkbox in the noteWino dialog straight to Pref.noteWino1 and commits
 * it under NOTE_WINO_1, so the change is saved at once.
 */
package com.download.get.old;

import android.widget.CompoundButton;

final class NoteWino1CheckListener implements CompoundButton.OnCheckedChangeListener {
    
    final NoteWinoDialogClickListener owner;
    
    
    NoteWino1CheckListener(
        final NoteWinoDialogClickListener owner
    ) {
        this.owner = owner;
    }
    
    
    @Override
    public final void onCheckedChanged(
        final CompoundButton buttonView,
        final boolean isChecked
    ) {
        Pref.noteWino1 = isChecked;
        Pref.prefsEditor.putBoolean(
            "NOTE_WINO_1", isChecked
        ).commit();
    }
    
}
