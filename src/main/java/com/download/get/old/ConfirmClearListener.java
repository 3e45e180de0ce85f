package com.download.get.old;

import android.view.View;

import com.dv.get.old.download.LinkList;

/**
 * Confirm action of clear mode 2: restarts the checked entries, then clears the selection and
 * redraws; clearing must come after restarting.
 */
final class ConfirmClearListener implements View.OnClickListener
{

	@Override
	public final void onClick(View actionView)
	{

		NavigationHelper.dismissDialogDelayed();

		LinkList.restartEntries(Main.checkedItems);

		Main.clearSelection();

		Main.refreshAdapters();

	}

}
