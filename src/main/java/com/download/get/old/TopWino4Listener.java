package com.download.get.old;

import android.widget.CompoundButton;

/**
 * Stores the topWino4 flag in memory and under key TOPW_WINO4.
 */
final class TopWino4Listener
  implements CompoundButton.OnCheckedChangeListener
{
  final TopWinoDialogOpener owner;

  TopWino4Listener(TopWinoDialogOpener paramTopWinoDialogOpener)
  {
    owner = paramTopWinoDialogOpener;
  }

  public final void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean)
  {
    Pref.topWino4 = paramBoolean;
    // The write happens on every toggle, so no separate save step is needed.
    Pref.prefsEditor.putBoolean("TOPW_WINO4", paramBoolean).commit();
  }
}
