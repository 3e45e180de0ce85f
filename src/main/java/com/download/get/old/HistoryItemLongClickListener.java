/*
 * Long-pressing a history entry toggles its place in Web.selectedBooks through
 * Web.toggleSelection, then refreshes the UI.
 */
package com.download.get.old;

import android.view.View;
import android.widget.AdapterView;

import com.dv.get.old.download.Book;

final class HistoryItemLongClickListener implements AdapterView.OnItemLongClickListener {

	final HistoryFragment fragment;
	
	HistoryItemLongClickListener(HistoryFragment fragment) {
		super();
		this.fragment = fragment;
	}
	
	@Override
	public final boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
		if (Web.currentAdapter != null) {
			Web.toggleSelection((Book) Web.currentAdapter.getItem(position));
			Web.refreshList();
		}
		// Returns true even with no current adapter, so the long press is always consumed and no
		// ordinary click follows it.
		return true;
	}
	
}
