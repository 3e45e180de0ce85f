package com.download.get.old;

import android.view.View;

final class ExportXmlClickListener
  implements View.OnClickListener
{
  final Pref owner;

  ExportXmlClickListener(Pref paramPref)
  {
    owner = paramPref;
  }

  public final void onClick(View paramView)
  {
    // The preferences export runs on its own thread so the click handler does not block the UI.
    new ExportXmlThread(this).start();
  }
}
