/*
 * Closes the dialog held by LinkActions and does nothing else.
 */
package com.download.get.old;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
	CancelClickListener() {}
	
	public final void onClick(View v)
	{
        LinkActions.dismissDialog();
	}
}
