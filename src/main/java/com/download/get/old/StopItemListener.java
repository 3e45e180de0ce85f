package com.download.get.old;

import android.view.View;

/**
 * Confirm action of mode 4: closes the dialog and sets Main.tappedItem.state back to 0.
 */
final class StopItemListener implements View.OnClickListener
{

	@Override
	public final void onClick(View actionView)
	{

		NavigationHelper.dismissDialogDelayed();

		Main.tappedItem.state = 0;

	}

}
