/*
 * Bound to the first box of the short color-button dialog, it copies each new checked state into
 * Pref.colorButton11 and stores it under "COLR_BUTT11".
 */
package com.download.get.old;

import android.widget.CompoundButton;

final class ColorButton11Listener
  implements CompoundButton.OnCheckedChangeListener
{
  final ColorButtonsShortDialogOpener owner;

  ColorButton11Listener(ColorButtonsShortDialogOpener opener)
  {
    owner = opener;
  }

  public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
  {
    Pref.colorButton11 = isChecked;
    Pref.prefsEditor.putBoolean("COLR_BUTT11", isChecked).commit();
  }
}
