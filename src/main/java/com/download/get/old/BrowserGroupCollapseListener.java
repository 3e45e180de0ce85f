/*
 * Resets Web.webCats to -1 on any collapse, so the expand listener has no group to close
 * next time.
 */
package com.download.get.old;

import android.widget.ExpandableListView;

final class BrowserGroupCollapseListener implements ExpandableListView.OnGroupCollapseListener {

	final Web web;
	
	BrowserGroupCollapseListener(Web web) {
		super();
		this.web = web;
	}

	@Override
	public void onGroupCollapse(int groupPosition) {
		Web.webCats = -1;
	}
	
}
