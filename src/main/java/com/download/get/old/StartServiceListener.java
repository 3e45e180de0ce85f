package com.download.get.old;

import android.content.Intent;
import android.view.View;

import com.dv.get.old.download.LinkList;

/**
 * Confirm action of mode 6. It closes the dialog, clears empty names, and stores the external
 * download folder as the download directory under "DOWN_DIRS". It then starts the Back service
 * with the item's index from LinkList.indexOfItem in the "pos" extra.
 */
final class StartServiceListener implements View.OnClickListener
{

	@Override
	public final void onClick(View v)
	{

		NavigationHelper.dismissDialogDelayed();

		LinkList.clearDeniedPaths();

		Pref.downDirs = AppUtils.externalDownloadDir.substring(0);
		// commit writes the preference before the service starts, unlike apply.
		AppUtils.getPrefsEditor().putString("DOWN_DIRS", Pref.downDirs).commit();

		AppUtils.appContext.startService(
				new Intent(
						AppUtils.appContext,
						Back.class
				).putExtra("pos", LinkList.indexOfItem(Main.tappedItem))
		);

	}

}
