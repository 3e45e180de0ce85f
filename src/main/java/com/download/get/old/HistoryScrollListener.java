/*
 * Copies each history list's scroll state into Web.scrollIdle, with state 0 meaning idle.
 * HistoryListAdapter.tickRefresh uses the flag to put off refreshes while a list scrolls.
 */
package com.download.get.old;

import android.widget.AbsListView;

final class HistoryScrollListener implements AbsListView.OnScrollListener {

	final HistoryFragment fragment;
	
	HistoryScrollListener(HistoryFragment fragment) {
		super();
		this.fragment = fragment;
	}
	
	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Not implemented
	}
	
	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		Web.scrollIdle = scrollState == SCROLL_STATE_IDLE;
	}
	
}
