package com.download.get.old;

import android.view.View;

final class ExportDbClickListener
  implements View.OnClickListener
{
  final Pref owner;

  ExportDbClickListener(Pref paramPref)
  {
    owner = paramPref;
  }

  public final void onClick(View paramView)
  {
    // The database export runs on its own thread so the click handler does not block the UI.
    new ExportDbThread(this).start();
  }
}
