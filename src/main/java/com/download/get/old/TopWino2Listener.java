/*
 * Bound to the fourth box of the top dialog, it copies each new checked state into Pref.topWino2
 * and stores it under "TOPW_WINO2".
 */
package com.download.get.old;

import android.widget.CompoundButton;

final class TopWino2Listener
  implements CompoundButton.OnCheckedChangeListener
{
  final TopWinoDialogOpener owner;

  TopWino2Listener(TopWinoDialogOpener opener)
  {
    owner = opener;
  }

  public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
  {
    Pref.topWino2 = isChecked;
    Pref.prefsEditor.putBoolean("TOPW_WINO2", isChecked).commit();
  }
}
