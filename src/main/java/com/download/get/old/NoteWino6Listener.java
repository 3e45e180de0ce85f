/*
 * Copies each new checked state of its box into Pref.noteWino6 and stores that state under the key
 * "NOTE_WINO_6".
 */
package com.download.get.old;

import android.widget.CompoundButton;

final class NoteWino6Listener
  implements CompoundButton.OnCheckedChangeListener
{
  final NoteWinoDialogClickListener owner;

  NoteWino6Listener(NoteWinoDialogClickListener dialogListener)
  {
    owner = dialogListener;
  }

  public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
  {
    Pref.noteWino6 = isChecked;
    Pref.prefsEditor.putBoolean("NOTE_WINO_6", isChecked).commit();
  }
}
