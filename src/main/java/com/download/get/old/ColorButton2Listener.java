/*
 * Bound to the second box (mulc01) of the full color-button dialog, it copies each new checked
 * state into Pref.colorButton2 and stores it under "COLR_BUTT2".
 */
package com.download.get.old;

import android.widget.CompoundButton;

final class ColorButton2Listener
  implements CompoundButton.OnCheckedChangeListener
{
  final ColorButtonsDialogOpener owner;

  ColorButton2Listener(ColorButtonsDialogOpener opener)
  {
    owner = opener;
  }

  public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
  {
    Pref.colorButton2 = isChecked;
    Pref.prefsEditor.putBoolean("COLR_BUTT2", isChecked).commit();
  }
}
