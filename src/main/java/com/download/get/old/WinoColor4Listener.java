package com.download.get.old;

import android.widget.CheckBox;
import android.widget.CompoundButton;

/**
 * Keeps colorWini4 and colorWini3 opposite, mirroring WinoColor3Listener.
 */
final class WinoColor4Listener
  implements CompoundButton.OnCheckedChangeListener
{
  final WinoColorDialogOpener owner;
  private final CheckBox checkbox;

  WinoColor4Listener(WinoColorDialogOpener paramWinoColorDialogOpener, CheckBox paramCheckBox)
  {
    owner = paramWinoColorDialogOpener;
    checkbox = paramCheckBox;
  }

  public final void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean)
  {
    // Example: unchecking box 4 gives colorWini4 false and colorWini3 true.
    Pref.colorWini4 = paramBoolean;
    Pref.colorWini3 = (paramBoolean ^ true);
    // This re-enters WinoColor3Listener once. The chain stops because setting an unchanged state
    // fires no callback.
    checkbox.setChecked(paramBoolean ^ true);
    Pref.prefsEditor.putBoolean("COLR_WINI4", paramBoolean).commit();
    Pref.prefsEditor.putBoolean("COLR_WINI3", paramBoolean ^ true).commit();
  }
}
