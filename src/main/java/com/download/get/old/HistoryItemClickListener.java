/*
 * Opens a tapped history entry, or toggles it when a selection is in progress, then refreshes the
 * UI.
 */
package com.download.get.old;

import android.view.View;
import android.widget.AdapterView;

import com.dv.get.old.download.Book;

final class HistoryItemClickListener implements AdapterView.OnItemClickListener {

	final HistoryFragment fragment;
	
	HistoryItemClickListener(HistoryFragment fragment) {
		super();
		this.fragment = fragment;
	}
	
	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		// The item is looked up in Web.currentAdapter, the adapter of the page last made current,
		// not in the tapped list. A null item from an out-of-range position is ignored.
		if (Web.currentAdapter != null) {
			Book book = (Book) Web.currentAdapter.getItem(position);
			if (book != null) {
				if (Web.selectedBooks.size() == 0) {
					Web.loadUrl(book.url);
				} else {
					Web.toggleSelection(book);
				}
				Web.refreshList();
			}
		}
	}
	
}
