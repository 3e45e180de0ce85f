package com.download.get.old;

import android.widget.CompoundButton;

/**
 * Stores the topWino6 flag in memory and under key TOPW_WINO6.
 */
final class TopWino6Listener
  implements CompoundButton.OnCheckedChangeListener
{
  final TopWinoDialogOpener owner;

  TopWino6Listener(TopWinoDialogOpener paramTopWinoDialogOpener)
  {
    owner = paramTopWinoDialogOpener;
  }

  public final void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean)
  {
    Pref.topWino6 = paramBoolean;
    // The write happens on every toggle, so no separate save step is needed.
    Pref.prefsEditor.putBoolean("TOPW_WINO6", paramBoolean).commit();
  }
}
