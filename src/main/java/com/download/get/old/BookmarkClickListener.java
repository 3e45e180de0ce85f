/*
 * Closes the current link dialog, prepares a bookmark, then reopens the item dialog for
 * LinkActions.pendingItem, in that order.
 */
package com.download.get.old;

import android.view.View;

final class BookmarkClickListener implements View.OnClickListener {
	BookmarkClickListener() {}
	
	public final void onClick(View v)
	{
        LinkActions.dismissDialog();
        LinkActions.prepareBookmark();
        LinkActions.showItemDialog(LinkActions.pendingItem);
	}
}
