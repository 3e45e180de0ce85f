/*
 * Each click starts a new ImportXmlThread, so the preference import runs off the click callback,
 * even if an earlier one is still running.
 */
package com.download.get.old;

import android.view.View;

final class ImportXmlClickListener
  implements View.OnClickListener
{
  final Pref owner;

  ImportXmlClickListener(Pref pref)
  {
    owner = pref;
  }

  public final void onClick(View v)
  {
    new ImportXmlThread(this).start();
  }
}
