/*
 * Keeps one panel group open. When another group expands, it collapses the group recorded in
 * Web.webCats, then records the new one. -1 means no group is open.
 */
package com.download.get.old;

import android.widget.ExpandableListView;

final class BrowserGroupExpandListener implements ExpandableListView.OnGroupExpandListener {

	final Web web;
	
	BrowserGroupExpandListener(Web web) {
		super();
		this.web = web;
	}

	@Override
	public final void onGroupExpand(int groupPosition) {
		// Only one group stays expanded at a time
		if (Web.webCats != -1 && Web.webCats != groupPosition) {
			web.drawerList.collapseGroup(Web.webCats);
		}
		Web.webCats = groupPosition;
	}
	
}
