package com.download.get.old;

import com.dv.get.old.download.BackupHelper;

final class ExportXmlThread extends Thread
{
  final ExportXmlClickListener owner;

  ExportXmlThread(ExportXmlClickListener paramExportXmlClickListener)
  {
    owner = paramExportXmlClickListener;
  }

  public final void run()
  {
    // The path is Pref.dataImp2, then "/", then a resource string, then ".xml". This is the same
    // file that ImportXmlThread reads.
    if (BackupHelper.exportPreferences(Pref.dataImp2 + "/" + AppUtils.getResString(2131362115) + ".xml"))
      AppUtils.notifyResWithSound(2131361934);
    else
      AppUtils.notifyResWithSound(2131361936);
  }
}
