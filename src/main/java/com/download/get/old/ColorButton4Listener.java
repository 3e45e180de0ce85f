/*
 * Bound to the fourth box (mulc03) of the full color-button dialog, it copies each new checked
 * state into Pref.colorButton4 and stores it under "COLR_BUTT4".
 */
package com.download.get.old;

import android.widget.CompoundButton;

final class ColorButton4Listener
  implements CompoundButton.OnCheckedChangeListener
{
  final ColorButtonsDialogOpener owner;

  ColorButton4Listener(ColorButtonsDialogOpener opener)
  {
    owner = opener;
  }

  public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
  {
    Pref.colorButton4 = isChecked;
    Pref.prefsEditor.putBoolean("COLR_BUTT4", isChecked).commit();
  }
}
