/*
 * Imports preferences from Pref.dataImp2 + "/" + the app_main string + ".xml". Only on success
 * does it also call Pref.reloadPrefs with the Pref that owns the click listener; a failure shows
 * s2404 and reloads nothing.
 */
package com.download.get.old;

import com.dv.get.old.download.BackupHelper;

final class ImportXmlThread extends Thread
{
  final ImportXmlClickListener owner;

  ImportXmlThread(ImportXmlClickListener listener)
  {
    owner = listener;
  }

  public final void run()
  {
    if (BackupHelper.importPreferences(Pref.dataImp2 + "/" + AppUtils.getResString(R.string.app_main) + ".xml"))
    {
      AppUtils.notifyResAlways(R.string.s2402);
      Pref.reloadPrefs(owner.owner);
    }
    else
    {
      AppUtils.notifyResAlways(R.string.s2404);
    }
  }
}
