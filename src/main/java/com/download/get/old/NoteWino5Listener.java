/*
 * Copies each new checked state of its box into Pref.noteWino5 and stores that state under the key
 * "NOTE_WINO_5".
 */
package com.download.get.old;

import android.widget.CompoundButton;

final class NoteWino5Listener
  implements CompoundButton.OnCheckedChangeListener
{
  final NoteWinoDialogClickListener owner;

  NoteWino5Listener(NoteWinoDialogClickListener dialogListener)
  {
    owner = dialogListener;
  }

  public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
  {
    Pref.noteWino5 = isChecked;
    Pref.prefsEditor.putBoolean("NOTE_WINO_5", isChecked).commit();
  }
}
