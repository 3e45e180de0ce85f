/*
 * Bound to the sixth box (mulc05) of the full color-button dialog, it copies each new checked
 * state into Pref.colorButton6 and stores it under "COLR_BUTT6".
 */
package com.download.get.old;

import android.widget.CompoundButton;

final class ColorButton6Listener
  implements CompoundButton.OnCheckedChangeListener
{
  final ColorButtonsDialogOpener owner;

  ColorButton6Listener(ColorButtonsDialogOpener opener)
  {
    owner = opener;
  }

  public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
  {
    Pref.colorButton6 = isChecked;
    Pref.prefsEditor.putBoolean("COLR_BUTT6", isChecked).commit();
  }
}
