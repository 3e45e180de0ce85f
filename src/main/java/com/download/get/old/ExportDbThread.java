package com.download.get.old;

import com.dv.get.old.download.BackupHelper;

final class ExportDbThread extends Thread
{
  final ExportDbClickListener owner;

  ExportDbThread(ExportDbClickListener listener)
  {
    owner = listener;
  }

  public final void run()
  {
    // The path is Pref.dataImp1, then "/", then a resource string, then ".db". The success or
    // failure notice follows the boolean result.
    if (BackupHelper.exportDatabase(Pref.dataImp1 + "/" + AppUtils.getResString(R.string.app_main) + ".db"))
      AppUtils.notifyResAlways(R.string.s2401);
    else
      AppUtils.notifyResAlways(R.string.s2403);
  }
}
