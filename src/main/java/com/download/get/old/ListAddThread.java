/*
 * Adds a batch of download items after a 2 s pause: puts them in LinkList, queues their database
 * insert, starts each download, then either opens the main screen or shows a notice.
 */
package com.download.get.old;

import android.content.Intent;

import java.util.ArrayList;

import com.dv.get.old.download.DownloadItem;
import com.dv.get.old.download.LinkDatabase;
import com.dv.get.old.download.LinkList;

final class ListAddThread extends Thread {
    private final ArrayList items;
    private final boolean openMain;
    final AEditor editor;

    ListAddThread(final AEditor activity, final ArrayList newItems, final boolean openMainScreen) {
        super();
        editor = activity;
        items = newItems;
        openMain = openMainScreen;
    }

    @Override
    public final void run() {
        AppUtils.sleep(2000L);
        // List and database come first so every item is registered before its download starts.
        LinkList.addAllItems(items);
        LinkDatabase.insertAsync(items);
        for (final DownloadItem dl : (ArrayList<DownloadItem>) items) {
            dl.startDownload();
        }
        if (openMain) {
            AppUtils.startIntentThread(new Intent(AppUtils.appContext, Main.class));
        } else {
            AppUtils.notifyResAlways(R.string.new09);
        }
    }
}
