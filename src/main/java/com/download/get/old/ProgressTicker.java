/*
 * Drives periodic list refreshes from a background loop. doInBackground sleeps 50 ms and publishes
 * a tick while the list is loaded, the task is not cancelled and Main is active. On the UI thread,
 * each tick refreshes either the visible rows or the whole adapter, and two counters keep separate
 * cadences for browsing and for selection mode.
 */
package com.download.get.old;

import android.os.AsyncTask;

final class ProgressTicker extends AsyncTask {
    
    private int listTick;
    private int selectionTick;
    final Main activity;

    
    ProgressTicker(
        final Main activity
    ) {
        super();
        this.listTick = 0x00;
        this.selectionTick = 0x00;
        this.activity = activity;
    }
    
    
    private Void pollLoop() {
        while (Main.listLoaded && !this.isCancelled() && Main.active) {
            try {
                Thread.sleep(50L);
            } catch (final InterruptedException e) {
                // An interrupt ends the loop early, just as a failed loop condition does.
                break;
            }
            this.publishProgress(
                new Void[0]
            );
        }
        // When listLoaded is false after the loop, the activity is finished; otherwise it stays
        // open.
        if (!Main.listLoaded) {
            activity.finish();
        }
        return (Void)
        null;
    }

    @Override
    protected final Object doInBackground(
        final Object[] params
    ) {
        return this.pollLoop();
    }

    @Override
    protected final void onProgressUpdate(
        final Object[] values
    ) {
        super.onProgressUpdate(
            (Void[]) values
        );
        if (Main.pagerListAdapter != null) {
            if (Main.checkedItems.size() == 0) {
                // With no selection a full periodicRefresh runs every fifth tick (about 250 ms)
                // and refreshVisibleRows runs in between; with a selection, every third tick.
                if (this.listTick == 0x04) {
                    Main.pagerListAdapter.periodicRefresh();
                    this.listTick = 0x00;
                } else {
                    Main.pagerListAdapter.refreshVisibleRows();
                    this.listTick++;
                }
            } else {
                // In selection mode, ticks 0 and 1 refresh the visible rows and tick 2 does a full
                // refresh, about every 150 ms.
                if (this.selectionTick == 0x02) {
                    Main.pagerListAdapter.periodicRefresh();
                    this.selectionTick = 0x00;
                } else {
                    Main.pagerListAdapter.refreshVisibleRows();
                    this.selectionTick++;
                }
            }
        } else if (Main.pages[Main.actionFullMode] != null) {
            Main.clearSelection();
            Main.pagerListAdapter = Main.pages[Main.actionFullMode].adapter;
        }
    }
    
}
