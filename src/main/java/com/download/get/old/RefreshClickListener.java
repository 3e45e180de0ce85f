package com.download.get.old;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener {
	RefreshClickListener() {}
	
	public final void onClick(View v)
	{
        LinkActions.dismissDialog();
        // The bookmark is prepared before the dialog reads it.
        LinkActions.prepareBookmark();
        LinkActions.showItemDialog(LinkActions.pendingItem);
	}
}
