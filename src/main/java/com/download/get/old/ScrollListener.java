package com.download.get.old;

import android.widget.AbsListView;

final class ScrollListener implements AbsListView.OnScrollListener {

  final Main main;

  ScrollListener(Main main) {
    this.main = main;
  }

  @Override
  public final void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {}

  @Override
  public final void onScrollStateChanged(AbsListView view, int scrollState) {
    // Scroll state 0 is idle, so listIdle is false while the list is moving.
    Main.listIdle = scrollState == SCROLL_STATE_IDLE;
  }
}
