package com.download.get.old;

import android.widget.CheckBox;
import android.widget.CompoundButton;

/**
 * Keeps colorWini2 and colorWini1 opposite, mirroring WinoColor1Listener.
 */
final class WinoColor2Listener
  implements CompoundButton.OnCheckedChangeListener
{
  final WinoColorDialogOpener owner;
  private final CheckBox checkbox;

  WinoColor2Listener(WinoColorDialogOpener paramWinoColorDialogOpener, CheckBox paramCheckBox)
  {
    owner = paramWinoColorDialogOpener;
    checkbox = paramCheckBox;
  }

  public final void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean)
  {
    // Example: unchecking box 2 gives colorWini2 false and colorWini1 true.
    Pref.colorWini2 = paramBoolean;
    Pref.colorWini1 = (paramBoolean ^ true);
    // This re-enters WinoColor1Listener once. The chain stops because setting an unchanged state
    // fires no callback.
    checkbox.setChecked(paramBoolean ^ true);
    Pref.prefsEditor.putBoolean("COLR_WINI2", paramBoolean).commit();
    Pref.prefsEditor.putBoolean("COLR_WINI1", paramBoolean ^ true).commit();
  }
}
