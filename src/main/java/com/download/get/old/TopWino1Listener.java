/*
 * Bound to the first box of the top dialog, it copies each new checked state into Pref.topWino1
 * and stores it under "TOPW_WINO1".
 */
package com.download.get.old;

import android.widget.CompoundButton;

final class TopWino1Listener
  implements CompoundButton.OnCheckedChangeListener
{
  final TopWinoDialogOpener owner;

  TopWino1Listener(TopWinoDialogOpener opener)
  {
    owner = opener;
  }

  public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
  {
    Pref.topWino1 = isChecked;
    Pref.prefsEditor.putBoolean("TOPW_WINO1", isChecked).commit();
  }
}
