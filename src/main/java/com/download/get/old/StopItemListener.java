package com.download.get.old;

import android.view.View;

/**
 * Confirm action of mode 4: closes the dialog and sets Main.selectedItemPrototype.state back to 0.
 */
final class StopItemListener implements View.OnClickListener
{

	@Override
	public final void onClick(View actionView)
	{

		NavigationHelper.dismissDialogDelayed();

		Main.selectedItemPrototype.state = 0;

	}

}
