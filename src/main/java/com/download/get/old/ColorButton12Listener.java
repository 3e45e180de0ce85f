/*
 * Bound to the second box of the short color-button dialog, it copies each new checked state into
 * Pref.colorButton12 and stores it under "COLR_BUTT12".
 */
package com.download.get.old;

import android.widget.CompoundButton;

final class ColorButton12Listener
  implements CompoundButton.OnCheckedChangeListener
{
  final ColorButtonsShortDialogOpener owner;

  ColorButton12Listener(ColorButtonsShortDialogOpener opener)
  {
    owner = opener;
  }

  public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
  {
    Pref.colorButton12 = isChecked;
    Pref.prefsEditor.putBoolean("COLR_BUTT12", isChecked).commit();
  }
}
