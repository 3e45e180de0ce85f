/*
 * Mirrors the panel list's scroll state into Web.scrollIdle. HistoryListAdapter.tickRefresh reads
 * that flag to put off list refreshes while the user scrolls.
 */
package com.download.get.old;

import android.widget.AbsListView;

final class BrowserScrollListener implements AbsListView.OnScrollListener {

	final Web web;
	
	BrowserScrollListener(Web web) {
		super();
		this.web = web;
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// State 0 is the idle state of AbsListView.OnScrollListener; any other state counts as
		// scrolling.
		Web.scrollIdle = scrollState == SCROLL_STATE_IDLE;
	}
	
}
