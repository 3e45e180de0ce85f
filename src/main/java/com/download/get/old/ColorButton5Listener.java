/*
 * Bound to the fifth box (mulc04) of the full color-button dialog, it copies each new checked
 * state into Pref.colorButton5 and stores it under "COLR_BUTT5".
 */
package com.download.get.old;

import android.widget.CompoundButton;

final class ColorButton5Listener
  implements CompoundButton.OnCheckedChangeListener
{
  final ColorButtonsDialogOpener owner;

  ColorButton5Listener(ColorButtonsDialogOpener opener)
  {
    owner = opener;
  }

  public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
  {
    Pref.colorButton5 = isChecked;
    Pref.prefsEditor.putBoolean("COLR_BUTT5", isChecked).commit();
  }
}
