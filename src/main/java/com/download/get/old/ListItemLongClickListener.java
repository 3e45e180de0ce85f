/*
 * Toggles a row's selection on long press and refreshes the adapters.
 */
package com.download.get.old;

import android.view.View;
import android.widget.AdapterView;

import com.dv.get.old.download.DownloadItem;

final class ListItemLongClickListener implements AdapterView.OnItemLongClickListener {
    
    final ListPageFragment host;
    
    
    ListItemLongClickListener(
        ListPageFragment host
    ) {
        super();
        this.host = host;
    }
    
    
    @Override
    public final boolean onItemLongClick(
        final AdapterView parent,
        final View view,
        final int position,
        final long id
    ) {
        if (Main.pagerListAdapter != null) {
            Main.toggleSelection(
                (DownloadItem) Main.pagerListAdapter.getItem(position)
            );
            Main.refreshAdapters();
        }
        // Returning true consumes the long press, so the item click listener does not also fire,
        // even when no adapter exists.
        return true;
    }
    
}
