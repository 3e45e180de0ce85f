package com.download.get.old;

import android.view.View;

final class ExportTxtClickListener
  implements View.OnClickListener
{
  final Pref owner;

  ExportTxtClickListener(Pref paramPref)
  {
    owner = paramPref;
  }

  public final void onClick(View paramView)
  {
    // Runs the file work on a new thread so the click handler returns at once.
    new ExportTxtThread(this).start();
  }
}
