/*
 * Bound to the first box (mulc00) of the full color-button dialog, it copies each new checked
 * state into Pref.colorButton1 and stores it under "COLR_BUTT1".
 */
package com.download.get.old;

import android.widget.CompoundButton;

final class ColorButton1Listener
  implements CompoundButton.OnCheckedChangeListener
{
  final ColorButtonsDialogOpener owner;

  ColorButton1Listener(ColorButtonsDialogOpener opener)
  {
    owner = opener;
  }

  public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
  {
    Pref.colorButton1 = isChecked;
    Pref.prefsEditor.putBoolean("COLR_BUTT1", isChecked).commit();
  }
}
