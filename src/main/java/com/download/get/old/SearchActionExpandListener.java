package com.download.get.old;

import android.view.Menu;
import android.view.MenuItem;

/**
 * Swaps the toolbar actions out while search is expanded and restores them on collapse.
 */
final class SearchActionExpandListener implements MenuItem.OnActionExpandListener {
  final Main main;
  private final Menu menu;

  SearchActionExpandListener(Main main, Menu menu) {
    this.main = main;
    this.menu = menu;
  }

  @Override
  public final boolean onMenuItemActionCollapse(MenuItem item) {
    // Null marks search as inactive; the query listener stops updating it afterwards.
    Main.lastQuery = null;

    // Visibility comes from the bottom-bar preferences when a bottom bar exists, else from the top
    // ones.
    menu.findItem(R.id.menu_clear_downloads).setVisible(
        Main.bottomBarLayout != null ? Pref.visibleBottom1 : Pref.visibleTop1);
    menu.findItem(R.id.menu_restart_all).setVisible(
        Main.bottomBarLayout != null ? Pref.visibleBottom2 : Pref.visibleTop2);
    menu.findItem(R.id.menu_restart_now).setVisible(
        Main.bottomBarLayout != null ? Pref.visibleBottom3 : Pref.visibleTop3);
    menu.findItem(R.id.menu_start_all).setVisible(
        Main.bottomBarLayout != null ? Pref.visibleBottom4 : Pref.visibleTop4);
    menu.findItem(R.id.menu_stop_all).setVisible(
        Main.bottomBarLayout != null ? Pref.visibleBottom5 : Pref.visibleTop5);

    return true;
  }

  @Override
  public final boolean onMenuItemActionExpand(MenuItem item) {
    // An empty string marks search as active so the query listener starts recording text.
    Main.lastQuery = "";

    // All five bulk actions are hidden while searching.
    menu.findItem(R.id.menu_clear_downloads).setVisible(false);
    menu.findItem(R.id.menu_restart_all).setVisible(false);
    menu.findItem(R.id.menu_restart_now).setVisible(false);
    menu.findItem(R.id.menu_start_all).setVisible(false);
    menu.findItem(R.id.menu_stop_all).setVisible(false);

    return true;
  }
}
