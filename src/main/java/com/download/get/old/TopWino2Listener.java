package com.download.get.old;

import android.widget.CompoundButton;

/**
 * Stores the topWino2 flag in memory and under key TOPW_WINO2.
 */
final class TopWino2Listener
  implements CompoundButton.OnCheckedChangeListener
{
  final TopWinoDialogOpener owner;

  TopWino2Listener(TopWinoDialogOpener paramTopWinoDialogOpener)
  {
    owner = paramTopWinoDialogOpener;
  }

  public final void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean)
  {
    Pref.topWino2 = paramBoolean;
    // The write happens on every toggle, so no separate save step is needed.
    Pref.prefsEditor.putBoolean("TOPW_WINO2", paramBoolean).commit();
  }
}
