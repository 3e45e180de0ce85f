/*
 * Writes each toggle of one checkbox in the noteWino dialog straight to Pref.noteWino2 and commits
 * it under NOTE_WINO_2, so the change is saved at once.
 */
package com.download.get.old;

import android.widget.CompoundButton;

final class NoteWino2CheckListener implements CompoundButton.OnCheckedChangeListener {
    
    final NoteWinoDialogClickListener owner;
    
    
    NoteWino2CheckListener(
        final NoteWinoDialogClickListener owner
    ) {
        this.owner = owner;
    }
    
    
    @Override
    public final void onCheckedChanged(
        final CompoundButton buttonView,
        final boolean isChecked
    ) {
        Pref.noteWino2 = isChecked;
        Pref.prefsEditor.putBoolean(
            "NOTE_WINO_2", isChecked
        ).commit();
    }
    
}
