package com.download.get.old;

import android.view.View;

import com.dv.get.old.download.LinkList;

/**
 * Neutral action of delete mode 1: deletes the entries of the checked items before clearing the
 * selection, then redraws every list.
 */
final class ConfirmRemoveListener implements View.OnClickListener
{

	@Override
	public final void onClick(View actionView)
	{

		NavigationHelper.dismissDialogDelayed();

		LinkList.deleteEntries(Main.checkedItems);

		Main.clearSelection();

		Main.refreshAdapters();

	}

}
