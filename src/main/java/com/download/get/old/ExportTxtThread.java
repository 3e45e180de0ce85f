package com.download.get.old;

import com.dv.get.old.download.BackupHelper;

final class ExportTxtThread extends Thread
{
  final ExportTxtClickListener owner;

  ExportTxtThread(ExportTxtClickListener paramExportTxtClickListener)
  {
    owner = paramExportTxtClickListener;
  }

  public final void run()
  {
    // The path is Pref.dataImp0, then "/", then a resource string, then ".txt". One of two notices
    // is shown, depending on the boolean result.
    if (BackupHelper.importLinks(Pref.dataImp0 + "/" + AppUtils.getResString(2131362115) + ".txt"))
      AppUtils.notifyResWithSound(2131361935);
    else
      AppUtils.notifyResWithSound(2131361937);
  }
}
