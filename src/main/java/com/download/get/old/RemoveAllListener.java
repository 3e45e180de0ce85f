package com.download.get.old;

import android.view.View;

import com.dv.get.old.download.LinkList;

/**
 * Confirm action of restart mode 3: closes the dialog and passes the current page, the category
 * and -1 to LinkList.removeByType.
 */
final class RemoveAllListener implements View.OnClickListener
{

	@Override
	public final void onClick(View actionView)
	{

		NavigationHelper.dismissDialogDelayed();

		LinkList.removeByType(Main.actionFullMode, Main.actionType, -1);

	}

}
