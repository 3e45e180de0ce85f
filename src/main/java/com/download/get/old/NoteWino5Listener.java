package com.download.get.old;

import android.widget.CompoundButton;

/**
 * Mirrors one checkbox into Pref.noteWino5 and persists it under NOTE_WINO_5 right away with a
 * synchronous commit.
 */
final class NoteWino5Listener
  implements CompoundButton.OnCheckedChangeListener
{
  final NoteWinoDialogClickListener owner;

  NoteWino5Listener(NoteWinoDialogClickListener paramNoteWinoDialogClickListener)
  {
    owner = paramNoteWinoDialogClickListener;
  }

  public final void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean)
  {
    Pref.noteWino5 = paramBoolean;
    // The static field is set first, so the in-memory value is current even if the commit does not
    // succeed.
    Pref.prefsEditor.putBoolean("NOTE_WINO_5", paramBoolean).commit();
  }
}
