/*
 * Keeps Pref.colorWini3 and colorWini4 opposite. The new state goes to colorWini3, its inverse
 * goes to colorWini4 and to the partner box, and both keys are stored.
 */
package com.download.get.old;

import android.widget.CheckBox;
import android.widget.CompoundButton;

final class WinoColor3Listener
  implements CompoundButton.OnCheckedChangeListener
{
  final WinoColorDialogOpener owner;
  private final CheckBox checkbox;

  WinoColor3Listener(WinoColorDialogOpener opener, CheckBox partner)
  {
    owner = opener;
    checkbox = partner;
  }

  public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
  {
    Pref.colorWini3 = isChecked;
    Pref.colorWini4 = (isChecked ^ true);
    // Flipping the partner fires the partner's listener, which sets this box to the state it
    // already has, so there is no further callback and the chain stops.
    checkbox.setChecked(isChecked ^ true);
    Pref.prefsEditor.putBoolean("COLR_WINI3", isChecked).commit();
    Pref.prefsEditor.putBoolean("COLR_WINI4", isChecked ^ true).commit();
  }
}
