package com.download.get.old;

import android.support.v4.view.bo;

final class PageChangeListener implements bo {
  final Main main;

  PageChangeListener(Main main) {
    this.main = main;
  }

  @Override
  public final void a(int position) {

    // Pages whose loader task has not been created are ignored.
    if (Main.loaderTasks[position] != null) {
      Main.actionFullMode = position;
      Main.updateSubtitle();
      Main.clearSelection();
      Main.pagerListAdapter = Main.loaderTasks[Main.actionFullMode].adapter;

      Main.listAdapter.notifyDataSetChanged();
      try { main.invalidateOptionsMenu(); } catch (Throwable ignored) {}
    }
  }

  @Override
  public final void a(int position, float offset) {}

  @Override
  public final void b(int scrollState) {
    // resumed is true only while the pager is idle, state 0.
    Main.resumed = scrollState == 0;
  }
}
