/*
 * Each click starts a new ImportTxtThread, so the link import runs off the click callback, even if
 * an earlier one is still running.
 */
package com.download.get.old;

import android.view.View;

final class ImportTxtClickListener
  implements View.OnClickListener
{
  final Pref owner;

  ImportTxtClickListener(Pref pref)
  {
    owner = pref;
  }

  public final void onClick(View v)
  {
    new ImportTxtThread(this).start();
  }
}
