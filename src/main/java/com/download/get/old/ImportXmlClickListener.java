package com.download.get.old;

import android.view.View;

final class ImportXmlClickListener
  implements View.OnClickListener
{
  final Pref owner;

  ImportXmlClickListener(Pref paramPref)
  {
    owner = paramPref;
  }

  public final void onClick(View paramView)
  {
    // The preferences import runs on its own thread so the click handler does not block the UI.
    new ImportXmlThread(this).start();
  }
}
