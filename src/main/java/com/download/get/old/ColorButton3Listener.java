package com.download.get.old;

import android.widget.CompoundButton;

/**
 * Saves colorButton3 both in memory and under COLR_BUTT3.
 */
final class ColorButton3Listener
  implements CompoundButton.OnCheckedChangeListener
{
  final ColorButtonsDialogOpener owner;

  ColorButton3Listener(ColorButtonsDialogOpener paramColorButtonsDialogOpener)
  {
    owner = paramColorButtonsDialogOpener;
  }

  public final void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean)
  {
    Pref.colorButton3 = paramBoolean;
    // commit() runs synchronously on the UI thread every time the box is toggled.
    Pref.prefsEditor.putBoolean("COLR_BUTT3", paramBoolean).commit();
  }
}
