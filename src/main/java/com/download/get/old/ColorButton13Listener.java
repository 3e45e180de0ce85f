/*
 * Bound to the third box of the short color-button dialog, it copies each new checked state into
 * Pref.colorButton13 and stores it under "COLR_BUTT13".
 */
package com.download.get.old;

import android.widget.CompoundButton;

final class ColorButton13Listener
  implements CompoundButton.OnCheckedChangeListener
{
  final ColorButtonsShortDialogOpener owner;

  ColorButton13Listener(ColorButtonsShortDialogOpener opener)
  {
    owner = opener;
  }

  public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
  {
    Pref.colorButton13 = isChecked;
    Pref.prefsEditor.putBoolean("COLR_BUTT13", isChecked).commit();
  }
}
