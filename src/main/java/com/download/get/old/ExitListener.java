package com.download.get.old;

import android.view.View;

/**
 * Confirm action of wait mode 5: closes the dialog, then closes the app through Main.closeApp.
 */
final class ExitListener implements View.OnClickListener
{

	@Override
	public final void onClick(View actionView)
	{

		NavigationHelper.dismissDialogDelayed();

		Main.closeApp();

	}

}
