/*
 * Bound to the third box of the top dialog, it copies each new checked state into Pref.topWino4
 * and stores it under "TOPW_WINO4".
 */
package com.download.get.old;

import android.widget.CompoundButton;

final class TopWino4Listener
  implements CompoundButton.OnCheckedChangeListener
{
  final TopWinoDialogOpener owner;

  TopWino4Listener(TopWinoDialogOpener opener)
  {
    owner = opener;
  }

  public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
  {
    Pref.topWino4 = isChecked;
    Pref.prefsEditor.putBoolean("TOPW_WINO4", isChecked).commit();
  }
}
