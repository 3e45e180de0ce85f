package com.download.get.old;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dv.get.old.download.DownloadItem;
import com.dv.get.old.download.LinkList;

/**
 * Handles a tap on a download row; the outcome depends on the item's state and on whether a
 * multi-selection is active.
 */
final class ListItemClickListener implements AdapterView.OnItemClickListener {
    
    final LoaderTask host;
    
    
    ListItemClickListener(
        LoaderTask host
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
        // Before any list page is attached there is no adapter, so the tap is dropped.
        if (Main.pagerListAdapter != null) {
            Main.selectedItemPrototype = (DownloadItem) Main.pagerListAdapter.getItem(position);
            if (Main.selectedItemPrototype != null) {
                // With nothing checked a tap acts on the item; once anything is checked, taps only
                // extend or shrink the selection.
                if (Main.checkedItems.size() == 0) {
                    if (Main.selectedItemPrototype.state == 2) {
                        Main.selectedItemPrototype.openFile();
                    } else if (Main.selectedItemPrototype.state == 1
                            || Main.selectedItemPrototype.state == 3) {
                        // A rangeIgnored of exactly 1 shows dialog 4 instead of resetting the state
                        // to 0.
                        if (Main.selectedItemPrototype.rangeIgnored == 1) {
                            NavigationHelper.open(4);
                        } else {
                            Main.selectedItemPrototype.state = 0;
                        }
                    } else if (Main.selectedItemPrototype.state == 0
                            || Main.selectedItemPrototype.state == 4) {
                        // Only when the item is tagged for external storage, secondary storage
                        // exists and the chosen directory differs from it is dialog 6 shown before
                        // starting.
                        if (Main.selectedItemPrototype.description.compareTo(AppUtils.getResString(R.string.urlTostoExt)) == 0
                                && AppUtils.hasSecondaryStorage()
                                && AppUtils.externalDownloadDir.compareTo(Pref.downDirs) != 0) {
                            NavigationHelper.open(6);
                        } else {
                            // The service gets the item's index in LinkList under "pos", so the
                            // list must not be reordered before the service reads it.
                            AppUtils.appContext.startService(
                                new Intent(
                                    AppUtils.appContext,
                                    Back.class
                                )
                                .putExtra(
                                    "pos",
                                    LinkList.indexOfItem(Main.selectedItemPrototype)
                                )
                            );
                        }
                    }
                } else {
                    Main.toggleSelection(
                        Main.selectedItemPrototype
                    );
                }
                // Runs after every branch, so a state change or selection toggle shows up at once.
                Main.refreshAdapters();
            }
        }
    }

}
