/*
 * Keeps Pref.colorWini1 and colorWini2 opposite. The new state goes to colorWini1, its inverse
 * goes to colorWini2 and to the partner box, and both keys are stored.
 */
package com.download.get.old;

import android.widget.CheckBox;
import android.widget.CompoundButton;

final class WinoColor1Listener
  implements CompoundButton.OnCheckedChangeListener
{
  final WinoColorDialogOpener owner;
  private final CheckBox checkbox;

  WinoColor1Listener(WinoColorDialogOpener opener, CheckBox partner)
  {
    owner = opener;
    checkbox = partner;
  }

  public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
  {
    Pref.colorWini1 = isChecked;
    Pref.colorWini2 = (isChecked ^ true);
    // Unchecking the partner fires the partner's listener, which tries to check this box. This box
    // is already checked, so there is no further callback and the chain stops.
    checkbox.setChecked(isChecked ^ true);
    Pref.prefsEditor.putBoolean("COLR_WINI1", isChecked).commit();
    Pref.prefsEditor.putBoolean("COLR_WINI2", isChecked ^ true).commit();
  }
}
