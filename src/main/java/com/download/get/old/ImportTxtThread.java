package com.download.get.old;

import com.dv.get.old.download.BackupHelper;

final class ImportTxtThread extends Thread
{
  final ImportTxtClickListener owner;

  ImportTxtThread(ImportTxtClickListener listener)
  {
    owner = listener;
  }

  public final void run()
  {
    // The path is Pref.dataImp0, then "/", then a resource string, then ".txt". One of two notices
    // is shown, depending on the boolean result.
    if (BackupHelper.importLinks(Pref.dataImp0 + "/" + AppUtils.getResString(R.string.app_main) + ".txt"))
      AppUtils.notifyResAlways(R.string.s2402);
    else
      AppUtils.notifyResAlways(R.string.s2404);
  }
}
