package com.download.get.old;

import com.dv.get.old.download.BackupHelper;

final class ImportDbThread extends Thread
{
  final ImportDbClickListener owner;

  ImportDbThread(ImportDbClickListener paramImportDbClickListener)
  {
    owner = paramImportDbClickListener;
  }

  public final void run()
  {
    // This reads the same .db path that ExportDbThread writes, so the two must build the name
    // identically.
    if (BackupHelper.importDatabase(Pref.dataImp1 + "/" + AppUtils.getResString(2131362115) + ".db"))
      AppUtils.notifyResWithSound(2131361935);
    else
      AppUtils.notifyResWithSound(2131361937);
  }
}
