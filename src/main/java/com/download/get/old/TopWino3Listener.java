/*
 * Bound to the second box of the top dialog, it copies each new checked state into Pref.topWino3
 * and stores it under "TOPW_WINO3".
 */
package com.download.get.old;

import android.widget.CompoundButton;

final class TopWino3Listener
  implements CompoundButton.OnCheckedChangeListener
{
  final TopWinoDialogOpener owner;

  TopWino3Listener(TopWinoDialogOpener opener)
  {
    owner = opener;
  }

  public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
  {
    Pref.topWino3 = isChecked;
    Pref.prefsEditor.putBoolean("TOPW_WINO3", isChecked).commit();
  }
}
