package com.download.get.old;

import android.widget.AbsListView;

/**
 * Tracks scrolling only to tell the rest of the app when the list is at rest.
 */
final class ListScrollListener implements AbsListView.OnScrollListener {
    
    final ListPageFragment host;
    
    
    ListScrollListener(
        ListPageFragment host
    ) {
        super();
        this.host = host;
    }
    
    
    @Override
    public final void onScroll(
        final AbsListView view,
        final int firstVisible,
        final int visibleItems,
        final int totalItems
    ) {
    }

    @Override
    public final void onScrollStateChanged(
        final AbsListView view,
        final int scrollState
    ) {
        // Main.listIdle is true only while the list is idle, so flinging or touch scrolling sets it
        // false.
        Main.listIdle = (scrollState == SCROLL_STATE_IDLE);
    }

}
