/*
 * Handles a tap on a row of the download list page. With no rows selected, the tap acts on the
 * item according to its state. With a selection, the tap toggles the item instead. In both cases
 * the adapters are refreshed.
 */
package com.download.get.old;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dv.get.old.download.DownloadItem;
import com.dv.get.old.download.LinkList;

final class ListItemClickListener implements AdapterView.OnItemClickListener {
    
    final ListPageFragment host;
    
    
    ListItemClickListener(
        ListPageFragment host
    ) {
        super();
        this.host = host;
    }
    
    
    @Override
    public final void onItemClick(
        final AdapterView parent,
        final View view,
        final int position,
        final long id
    ) {
        if (Main.pagerListAdapter != null) {
            // The item is stored in the static Main.tappedItem, which stays set after this call
            // returns.
            Main.tappedItem = (DownloadItem) Main.pagerListAdapter.getItem(position);
            if (Main.tappedItem != null) {
                if (Main.checkedItems.size() == 0) {
                    // State 2 opens the file, states 1 and 3 either show dialog 4 or reset to
                    // state 0, and states 0 and 4 start work. Any other state only triggers the
                    // refresh.
                    if (Main.tappedItem.state == 2) {
                        Main.tappedItem.openFile();
                    } else if (Main.tappedItem.state == 1
                            || Main.tappedItem.state == 3) {
                        // A rangeIgnored of exactly 1 shows dialog 4 instead of resetting the state
                        // to 0.
                        if (Main.tappedItem.rangeIgnored == 1) {
                            NavigationHelper.open(4);
                        } else {
                            Main.tappedItem.state = 0;
                        }
                    } else if (Main.tappedItem.state == 0
                            || Main.tappedItem.state == 4) {
                        // Dialog 6 is shown instead of starting the service only when all three
                        // hold: the description equals the urlTostoExt string, secondary storage
                        // exists, and externalDownloadDir differs from Pref.downDirs.
                        if (Main.tappedItem.description.compareTo(AppUtils.getResString(R.string.urlTostoExt)) == 0
                                && AppUtils.hasSecondaryStorage()
                                && AppUtils.externalDownloadDir.compareTo(Pref.downDirs) != 0) {
                            NavigationHelper.open(6);
                        } else {
                            // The Back service receives the item's index in LinkList as the "pos"
                            // extra, not the row position within this page.
                            AppUtils.appContext.startService(
                                new Intent(
                                    AppUtils.appContext,
                                    Back.class
                                )
                                .putExtra(
                                    "pos",
                                    LinkList.indexOfItem(Main.tappedItem)
                                )
                            );
                        }
                    }
                } else {
                    Main.toggleSelection(
                        Main.tappedItem
                    );
                }
                Main.refreshAdapters();
            }
        }
    }

}
