/*
 * Each click starts a new ExportXmlThread, so the XML export runs off the click callback, even if
 * an earlier one is still running.
 */
package com.download.get.old;

import android.view.View;

final class ExportXmlClickListener
  implements View.OnClickListener
{
  final Pref owner;

  ExportXmlClickListener(Pref pref)
  {
    owner = pref;
  }

  public final void onClick(View v)
  {
    new ExportXmlThread(this).start();
  }
}
