/*
 * Bound to the fifth box of the top dialog, it copies each new checked state into Pref.topWino5
 * and stores it under "TOPW_WINO5".
 */
package com.download.get.old;

import android.widget.CompoundButton;

final class TopWino5Listener
  implements CompoundButton.OnCheckedChangeListener
{
  final TopWinoDialogOpener owner;

  TopWino5Listener(TopWinoDialogOpener opener)
  {
    owner = opener;
  }

  public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
  {
    Pref.topWino5 = isChecked;
    Pref.prefsEditor.putBoolean("TOPW_WINO5", isChecked).commit();
  }
}
