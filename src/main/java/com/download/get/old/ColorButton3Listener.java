/*
 * Bound to the third box (mulc02) of the full color-button dialog, it copies each new checked
 * state into Pref.colorButton3 and stores it under "COLR_BUTT3".
 */
package com.download.get.old;

import android.widget.CompoundButton;

final class ColorButton3Listener
  implements CompoundButton.OnCheckedChangeListener
{
  final ColorButtonsDialogOpener owner;

  ColorButton3Listener(ColorButtonsDialogOpener opener)
  {
    owner = opener;
  }

  public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
  {
    Pref.colorButton3 = isChecked;
    Pref.prefsEditor.putBoolean("COLR_BUTT3", isChecked).commit();
  }
}
