/*
 * Drives the contextual selection mode over the download lists, reading and writing shared static
 * state on Main (checkedItems, actionFullMode, actionType, the bottom bar and its slide
 * animation). onCreateActionMode inflates the menu and shows the bottom bar, onActionItemClicked
 * applies a menu command to the checked items through LinkList and then refreshes the adapters,
 * and onDestroyActionMode clears the selection and hides the bar again. Reorder commands exist
 * only while the list sort equals 4 and no search is open.
 */
package com.download.get.old;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import com.dv.get.old.download.DownloadItem;
import com.dv.get.old.download.LinkList;

final class ActionModeCallback implements ActionMode.Callback {
  @Override
  public final boolean onActionItemClicked(ActionMode mode, MenuItem item) {
    // Every id, including an unmatched one, falls through to refreshAdapters, and false is always
    // returned.
    switch (item.getItemId()) {
      case R.id.menu_remove:
        // The checked list is replaced by what LinkList.listExcluding returns for the current page
        // and type; an empty result ends the selection, otherwise only the title count is updated.
        Main.checkedItems = LinkList.listExcluding(Main.actionFullMode, Main.actionType,
            Main.checkedItems);
        if (Main.checkedItems.size() == 0) Main.clearSelection();
        else Main.updateSelectionTitle();
        break;
      case R.id.menu_select_all:
        Main.checkedItems = LinkList.listByCategory(Main.actionFullMode, Main.actionType);
        Main.updateSelectionTitle();
        break;
      case R.id.menu_up:
        // menu_up and menu_down pass true while menu_move_up and menu_move_down pass false; all
        // four act on the same checked items.
        LinkList.moveUp(Main.actionFullMode, Main.actionType, Main.checkedItems, true);
        break;
      case R.id.menu_down:
        LinkList.moveDown(Main.actionFullMode, Main.actionType, Main.checkedItems, true);
        break;
      case R.id.menu_move_up:
        LinkList.moveUp(Main.actionFullMode, Main.actionType, Main.checkedItems, false);
        break;
      case R.id.menu_move_down:
        LinkList.moveDown(Main.actionFullMode, Main.actionType, Main.checkedItems, false);
        break;
      case R.id.menu_open:
        // Only the first checked item is opened, and the selection is cleared whether or not
        // opening succeeded.
        if (Main.checkedItems.size() != 0 &&
            !((DownloadItem) Main.checkedItems.get(0)).openInEditor())
          AppUtils.notifyResAlways(R.string.e_activity_not_found);
        Main.clearSelection();
        break;
      case R.id.menu_restart_selected:
        NavigationHelper.open(2);
        break;
      case R.id.menu_search:
        NavigationHelper.open(1);
        break;
    }
    Main.refreshAdapters();
    return false;
  }

  @Override
  public final boolean onCreateActionMode(ActionMode mode, Menu menu) {

    try {
      // If inflating throws, returning false makes Android abort the action mode.
      mode.getMenuInflater().inflate((Pref.theme == 0) ? R.menu.files_menu : R.menu.files_menu_ext, menu);
    } catch (Throwable ignored) {
      return false;
    }

    // For example, with actionSort 4 and lastQuery null the reorder controls stay, while an open
    // search (lastQuery "") hides them even under sort 4.
    boolean reorderHidden = Main.actionSort != 4 || Main.lastQuery != null;

    if (Main.bottomBarLayout != null) {
      Main.bottomBarLayout.findViewById(R.id.button_top).setVisibility(
          reorderHidden ? View.GONE : View.VISIBLE);
      Main.bottomBarLayout.findViewById(R.id.button_bottom).setVisibility(
          reorderHidden ? View.GONE : View.VISIBLE);
      // Once the bar has been shown, it is made visible again only after the slide animation ends.
      if (Main.bottomBarShown) {
        // When the bar was already shown once, its visibility is deferred to AnimationEndListener;
        // the first time it is marked shown and made visible at once, and the slide runs in both
        // cases.
        Main.slideAnimation.setAnimationListener(new AnimationEndListener(ActionModeCallback.this));
      } else {
        Main.markBottomBarShown();
        Main.bottomBarLayout.setVisibility(View.VISIBLE);
      }
      Main.bottomBarLayout.startAnimation(Main.slideAnimation);
    }

    if (reorderHidden) {
      menu.removeItem(R.id.menu_move_down);
      menu.removeItem(R.id.menu_move_up);
      menu.removeItem(R.id.menu_down);
      menu.removeItem(R.id.menu_up);

      // The same reorder ids may also sit inside the menu_parts submenu, so they are removed there
      // too, after checking that the item and submenu exist.
      if (menu.findItem(R.id.menu_parts) != null && menu.findItem(R.id.menu_parts).getSubMenu() != null) {
        menu.findItem(R.id.menu_parts).getSubMenu().removeItem(R.id.menu_down);
        menu.findItem(R.id.menu_parts).getSubMenu().removeItem(R.id.menu_up);
      }
    }

    return true;
  }

  @Override
  public final void onDestroyActionMode(ActionMode mode) {
    // Clearing checkedItems before clearActionMode and the refresh leaves the lists redrawn with
    // nothing selected.
    Main.checkedItems.clear();
    if (Main.bottomBarLayout != null) {
      Main.bottomBarLayout.setVisibility(View.GONE);
    }
    Main.clearActionMode();
    Main.refreshAdapters();
  }

  @Override
  public final boolean onPrepareActionMode(ActionMode mode, Menu menu) {
    // Returning false tells Android the menu was not changed; the call is used only to set the
    // adapter's refresh counter to 54 and mark the list busy.
    if (Main.pagerListAdapter != null) {
      Main.pagerListAdapter.refreshTicks = 54;
      Main.listIdle = false;
    }

    return false;
  }
}
