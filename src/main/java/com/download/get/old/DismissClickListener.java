package com.download.get.old;

import android.view.View;

/**
 * Cancel button for every dialog mode; it only closes the dialog, with the usual 50 ms delay.
 */
final class DismissClickListener implements View.OnClickListener
{

	@Override
	public final void onClick(View actionView)
	{

		NavigationHelper.dismissDialogDelayed();

	}

}
