/*
 * Feeds search text into Main.lastQuery, in lower case, while a search is open.
 */
package com.download.get.old;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.SearchView;

final class SearchQueryListener implements SearchView.OnQueryTextListener {
  final Main main;
  private final SearchView searchView;

  SearchQueryListener(Main main, SearchView searchView) {
    this.main = main;
    this.searchView = searchView;
  }

  @Override
  public final boolean onQueryTextChange(String query) {
    // A null lastQuery means the search item is collapsed, so text arriving then is dropped rather
    // than reopening the search.
    if (Main.lastQuery != null) {
      Main.lastQuery = query.toLowerCase();
    }
    return true;
  }

  @Override
  public final boolean onQueryTextSubmit(String query) {
    ((InputMethodManager) AppUtils.appContext.getSystemService(Context.INPUT_METHOD_SERVICE))
        .hideSoftInputFromWindow(searchView.getWindowToken(), 0);
    // Submitting hides the soft keyboard and then stores the query the same way a text change
    // does.
    return onQueryTextChange(query);
  }
}
