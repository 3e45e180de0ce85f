/*
 * Each click starts a new ImportDbThread, so the database import runs off the click callback, even
 * if an earlier one is still running.
 */
package com.download.get.old;

import android.view.View;

final class ImportDbClickListener
  implements View.OnClickListener
{
  final Pref owner;

  ImportDbClickListener(Pref pref)
  {
    owner = pref;
  }

  public final void onClick(View v)
  {
    new ImportDbThread(this).start();
  }
}
