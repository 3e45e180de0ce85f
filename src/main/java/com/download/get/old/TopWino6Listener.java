/*
 * Bound to the sixth box of the top dialog, it copies each new checked state into Pref.topWino6
 * and stores it under "TOPW_WINO6".
 */
package com.download.get.old;

import android.widget.CompoundButton;

final class TopWino6Listener
  implements CompoundButton.OnCheckedChangeListener
{
  final TopWinoDialogOpener owner;

  TopWino6Listener(TopWinoDialogOpener opener)
  {
    owner = opener;
  }

  public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
  {
    Pref.topWino6 = isChecked;
    Pref.prefsEditor.putBoolean("TOPW_WINO6", isChecked).commit();
  }
}
