package com.download.get.old;

import android.widget.CompoundButton;

/**
 * Saves colorButton6 both in memory and under COLR_BUTT6.
 */
final class ColorButton6Listener
  implements CompoundButton.OnCheckedChangeListener
{
  final ColorButtonsDialogOpener owner;

  ColorButton6Listener(ColorButtonsDialogOpener paramColorButtonsDialogOpener)
  {
    owner = paramColorButtonsDialogOpener;
  }

  public final void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean)
  {
    Pref.colorButton6 = paramBoolean;
    // commit() runs synchronously on the UI thread every time the box is toggled.
    Pref.prefsEditor.putBoolean("COLR_BUTT6", paramBoolean).commit();
  }
}
