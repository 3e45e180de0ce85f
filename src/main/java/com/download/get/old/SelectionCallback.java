/*
 * Runs the contextual action mode for selecting books in the list. On creation it slides in the
 * bottom bar, menu items act on Web.selectedBooks through BookRegistry, and on destroy the
 * selection is cleared and the bar hidden. Each item click ends with a list refresh.
 */
package com.download.get.old;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.dv.get.old.download.Book;
import com.dv.get.old.download.BookRegistry;

final class SelectionCallback implements ActionMode.Callback {
    
    SelectionCallback() { }
    
    @Override
    public final boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_select_all:
                Web.selectedBooks = BookRegistry.listByType(Web.webFull);
                Web.updateSelection();
                break;
            case R.id.action_select_invert:
                Web.selectedBooks = BookRegistry.excludeFromType(Web.webFull, Web.selectedBooks);
                // Inverting a fully selected list leaves nothing, so clearSelection runs instead
                // of updateSelection.
                if (Web.selectedBooks.size() == 0) Web.clearSelection(); else Web.updateSelection();
                break;
            case R.id.action_save_all:
                Web.openFirstSelected();
                break;
            case R.id.action_restore_all:
            case R.id.action_restore_part:
                // The boolean is true for restore_all and false for restore_part, so one call
                // serves both items.
                BookRegistry.moveBooksDown(Web.webFull, Web.selectedBooks, item.getItemId() == R.id.action_restore_all);
                break;
            case R.id.action_restore_url:
            case R.id.action_restore_urls:
                // The boolean is true for restore_url and false for restore_urls.
                BookRegistry.moveBooksUp(Web.webFull, Web.selectedBooks, item.getItemId() == R.id.action_restore_url);
                break;
            case R.id.action_save_url:
                // Only the first selected book gets the item dialog, and the selection is cleared
                // either way.
                if (Web.selectedBooks.size() != 0) LinkActions.showItemDialog((Book) Web.selectedBooks.get(0));
                Web.clearSelection();
                break;
            case R.id.action_delete_all:
                BookRegistry.removeBooks(Web.selectedBooks);
                Web.clearSelection();
                AppUtils.notifyRes(R.string.deleted);
                break;
        }
        Web.refreshList();
        return false;
    }
    
    @Override
    public final boolean onCreateActionMode(ActionMode mode, Menu menu) {
        boolean created = false;
        try {
            // Theme 0 uses the dark menu; if inflating fails, the method returns false, which
            // cancels the action mode.
            mode.getMenuInflater().inflate(Pref.theme == 0 ? R.menu.menu_selection_dark : R.menu.menu_selection, menu);
        } catch (Throwable e) { return created; }
        if (Web.bottomBar != null) {
            // The first opening shows the bar at once; later openings wait for the slide to end,
            // because onDestroyActionMode left the bar hidden.
            if (Web.bottomBarShownOnce) {
                Web.slideAnimation.setAnimationListener(new MenuAnimListener(this));
            } else {
                Web.markBottomBarShownOnce();
                Web.bottomBar.setVisibility(View.VISIBLE);
            }
            Web.bottomBar.startAnimation(Web.slideAnimation);
        }
        return true;
    }
    
    @Override
    public final void onDestroyActionMode(ActionMode mode) {
        // The selection is emptied before clearActionMode and refreshList, so the list redraws
        // with nothing selected.
        Web.selectedBooks.clear();
        if (Web.bottomBar != null) Web.bottomBar.setVisibility(View.GONE);
        Web.clearActionMode();
        Web.refreshList();
    }
    
    @Override
    public final boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        if (Web.currentAdapter != null) {
            // Sets refreshCounter to 36 and marks scrolling as not idle; returning false reports
            // that the menu was not changed.
            Web.currentAdapter.refreshCounter = 36;
            Web.scrollIdle = false;
        }
        return false;
    }
    
}
