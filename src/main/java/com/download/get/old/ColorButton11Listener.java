package com.download.get.old;

import android.widget.CompoundButton;

/**
 * Saves colorButton11 both in memory and under COLR_BUTT11, separate from COLR_BUTT1.
 */
final class ColorButton11Listener
  implements CompoundButton.OnCheckedChangeListener
{
  final ColorButtonsShortDialogOpener owner;

  ColorButton11Listener(ColorButtonsShortDialogOpener paramColorButtonsShortDialogOpener)
  {
    owner = paramColorButtonsShortDialogOpener;
  }

  public final void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean)
  {
    Pref.colorButton11 = paramBoolean;
    // commit() runs synchronously on every toggle.
    Pref.prefsEditor.putBoolean("COLR_BUTT11", paramBoolean).commit();
  }
}
