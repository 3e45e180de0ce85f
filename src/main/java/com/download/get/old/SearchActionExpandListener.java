/*
 * Switches the options menu between search and normal modes. Expanding the search item sets
 * lastQuery to "", the non-null value that SearchQueryListener and ActionModeCallback treat as an
 * open search, and hides five items; collapsing sets it back to null and restores those items.
 */
package com.download.get.old;

import android.view.Menu;
import android.view.MenuItem;

final class SearchActionExpandListener implements MenuItem.OnActionExpandListener {
  final Main main;
  private final Menu menu;

  SearchActionExpandListener(Main main, Menu menu) {
    this.main = main;
    this.menu = menu;
  }

  @Override
  public final boolean onMenuItemActionCollapse(MenuItem item) {
    Main.lastQuery = null;

    // Each item's visibility comes from one of two preference sets: colorButton2 to 6 when a
    // bottom bar exists, otherwise colorButton12 to 16.
    menu.findItem(R.id.mAp).setVisible(
        Main.bottomBarLayout != null ? Pref.colorButton2 : Pref.colorButton12);
    menu.findItem(R.id.mFl).setVisible(
        Main.bottomBarLayout != null ? Pref.colorButton3 : Pref.colorButton13);
    menu.findItem(R.id.mBro).setVisible(
        Main.bottomBarLayout != null ? Pref.colorButton4 : Pref.colorButton14);
    menu.findItem(R.id.mSet).setVisible(
        Main.bottomBarLayout != null ? Pref.colorButton5 : Pref.colorButton15);
    menu.findItem(R.id.mGet).setVisible(
        Main.bottomBarLayout != null ? Pref.colorButton6 : Pref.colorButton16);

    // Returning true lets the collapse go ahead.
    return true;
  }

  @Override
  public final boolean onMenuItemActionExpand(MenuItem item) {
    Main.lastQuery = "";

    menu.findItem(R.id.mAp).setVisible(false);
    menu.findItem(R.id.mFl).setVisible(false);
    menu.findItem(R.id.mBro).setVisible(false);
    menu.findItem(R.id.mSet).setVisible(false);
    menu.findItem(R.id.mGet).setVisible(false);

    // Returning true lets the expand go ahead.
    return true;
  }
}
