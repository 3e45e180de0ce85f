package com.download.get.old;

import android.view.View;

import com.dv.get.old.download.LinkList;

/**
 * Confirm action of delete mode 1: cancels and removes the checked items, then clears the
 * selection and redraws. The order matters, since clearing first would leave nothing to remove.
 */
final class CancelAndRemoveListener implements View.OnClickListener
{

	@Override
	public final void onClick(View actionView)
	{

		NavigationHelper.dismissDialogDelayed();

		LinkList.cancelAndRemove(Main.checkedItems);

		Main.clearSelection();

		Main.refreshAdapters();

	}

}
