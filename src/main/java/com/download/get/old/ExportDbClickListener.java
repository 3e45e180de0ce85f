/*
 * Each click starts a new ExportDbThread, so the database export runs off the click callback, even
 * if an earlier export is still running.
 */
package com.download.get.old;

import android.view.View;

final class ExportDbClickListener
  implements View.OnClickListener
{
  final Pref owner;

  ExportDbClickListener(Pref pref)
  {
    owner = pref;
  }

  public final void onClick(View v)
  {
    new ExportDbThread(this).start();
  }
}
