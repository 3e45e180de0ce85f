/*
 * Writes each toggle of one checkbox in the noteWino dialog straight to Pref.noteWino4 and commits
 * it under NOTE_WINO_4, so the change is saved at once.
 */
package com.download.get.old;

import android.widget.CompoundButton;

final class NoteWino4CheckListener implements CompoundButton.OnCheckedChangeListener {
    
    final NoteWinoDialogClickListener owner;
    
    
    NoteWino4CheckListener(
        final NoteWinoDialogClickListener owner
    ) {
        this.owner = owner;
    }
    
    
    @Override
    public final void onCheckedChanged(
        final CompoundButton buttonView,
        final boolean isChecked
    ) {
        Pref.noteWino4 = isChecked;
        Pref.prefsEditor.putBoolean(
            "NOTE_WINO_4", isChecked
        ).commit();
    }
    
}
