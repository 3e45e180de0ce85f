package com.download.get.old;

/**
 * Posted by NavigationHelper.dismissDialogDelayed; closes the current dialog and clears its
 * reference.
 */
final class DismissDialogTask implements Runnable
{

	@Override
	public final void run()
	{

		NavigationHelper.dismissDialog();

	}

}
