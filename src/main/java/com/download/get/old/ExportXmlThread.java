package com.download.get.old;

import com.dv.get.old.download.BackupHelper;

final class ExportXmlThread extends Thread
{
  final ExportXmlClickListener owner;

  ExportXmlThread(ExportXmlClickListener listener)
  {
    owner = listener;
  }

  public final void run()
  {
    // The path is Pref.dataImp2, then "/", then a resource string, then ".xml". This is the same
    // file that ImportXmlThread reads.
    if (BackupHelper.exportPreferences(Pref.dataImp2 + "/" + AppUtils.getResString(R.string.app_main) + ".xml"))
      AppUtils.notifyResAlways(R.string.s2401);
    else
      AppUtils.notifyResAlways(R.string.s2403);
  }
}
