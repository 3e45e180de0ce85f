package com.download.get.old;

import com.dv.get.old.download.BackupHelper;

final class ExportDbThread extends Thread
{
  final ExportDbClickListener owner;

  ExportDbThread(ExportDbClickListener paramExportDbClickListener)
  {
    owner = paramExportDbClickListener;
  }

  public final void run()
  {
    // The path is Pref.dataImp1, then "/", then a resource string, then ".db". The success or
    // failure notice follows the boolean result.
    if (BackupHelper.exportDatabase(Pref.dataImp1 + "/" + AppUtils.getResString(2131362115) + ".db"))
      AppUtils.notifyResWithSound(2131361934);
    else
      AppUtils.notifyResWithSound(2131361936);
  }
}
