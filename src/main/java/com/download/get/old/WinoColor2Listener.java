/*
 * Keeps Pref.colorWini2 and colorWini1 opposite. The new state goes to colorWini2, its inverse
 * goes to colorWini1 and to the partner box, and both keys are stored.
 */
package com.download.get.old;

import android.widget.CheckBox;
import android.widget.CompoundButton;

final class WinoColor2Listener
  implements CompoundButton.OnCheckedChangeListener
{
  final WinoColorDialogOpener owner;
  private final CheckBox checkbox;

  WinoColor2Listener(WinoColorDialogOpener opener, CheckBox partner)
  {
    owner = opener;
    checkbox = partner;
  }

  public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
  {
    Pref.colorWini2 = isChecked;
    Pref.colorWini1 = (isChecked ^ true);
    // Flipping the partner fires the partner's listener, which sets this box to the state it
    // already has, so there is no further callback and the chain stops.
    checkbox.setChecked(isChecked ^ true);
    Pref.prefsEditor.putBoolean("COLR_WINI2", isChecked).commit();
    Pref.prefsEditor.putBoolean("COLR_WINI1", isChecked ^ true).commit();
  }
}
