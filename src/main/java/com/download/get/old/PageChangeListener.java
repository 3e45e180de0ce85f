/*
 * Keeps Main in step with the pager: selecting a page makes it the active mode and list adapter,
 * and scroll states update the shared listIdle flag.
 */
package com.download.get.old;

import android.support.v4.view.ViewPager;

final class PageChangeListener implements ViewPager.OnPageChangeListener {
  final Main main;

  PageChangeListener(Main main) {
    this.main = main;
  }

  @Override
  public final void onPageSelected(int position) {

    // Positions whose page slot is still null are ignored entirely.
    if (Main.pages[position] != null) {
      // actionFullMode must be set before it is used to index pages for the new adapter; the old
      // selection is cleared so it does not carry over to the new page.
      Main.actionFullMode = position;
      Main.updateSubtitle();
      Main.clearSelection();
      Main.pagerListAdapter = Main.pages[Main.actionFullMode].adapter;

      Main.drawerAdapter.notifyDataSetChanged();
      // Rebuilds the options menu for the new page; any error from this call is ignored.
      try { main.invalidateOptionsMenu(); } catch (Throwable ignored) {}
    }
  }

  @Override
  public final void onPageScrolled(int position, float offset, int offsetPixels) {}

  @Override
  public final void onPageScrollStateChanged(int scrollState) {
    // listIdle is true only while the pager is idle, state 0.
    Main.listIdle = scrollState == ViewPager.SCROLL_STATE_IDLE;
  }
}
