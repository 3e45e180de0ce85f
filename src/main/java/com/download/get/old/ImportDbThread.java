/*
 * Imports the database from Pref.dataImp1 + "/" + the app_main string + ".db", the same path that
 * ExportDbThread writes to. It then shows notice s2402 on success or s2404 on failure.
 */
package com.download.get.old;

import com.dv.get.old.download.BackupHelper;

final class ImportDbThread extends Thread
{
  final ImportDbClickListener owner;

  ImportDbThread(ImportDbClickListener listener)
  {
    owner = listener;
  }

  public final void run()
  {
    if (BackupHelper.importDatabase(Pref.dataImp1 + "/" + AppUtils.getResString(R.string.app_main) + ".db"))
      AppUtils.notifyResAlways(R.string.s2402);
    else
      AppUtils.notifyResAlways(R.string.s2404);
  }
}
