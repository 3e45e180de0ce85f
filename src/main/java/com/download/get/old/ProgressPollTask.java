/*
 * Polls the web screen from the background: doInBackground loops while Web.active, publishing
 * progress every 200 ms, and each update on the UI thread either refreshes the current adapter or,
 * when there is none, adopts the adapter of the page at Web.webFull.
 */
package com.download.get.old;

import android.os.AsyncTask;

final class ProgressPollTask extends AsyncTask {
    final Web web;

    ProgressPollTask(final Web web) {
        super();
        this.web = web;
    }

    // Publishes progress every 200 ms while polling is active.
    private Void pollProgress() {
        AppUtils.sleep(50L);
        while (Web.active) {
            publishProgress();
            // Cancelling or interrupting the task ends the loop even while Web.active is still
            // true.
            if (isCancelled())
                break;
            try {
                Thread.sleep(200L);
            } catch (final InterruptedException e) {
                break;
            }
        }
        return null;
    }

    @Override
    protected final Object doInBackground(final Object... params) {
        return pollProgress();
    }

    @Override
    protected final void onProgressUpdate(final Object... values) {
        super.onProgressUpdate(values);
        if (Web.currentAdapter != null) {
            // The adapter is ticked only while no WebView is shown.
            if (Web.currentWebView == null)
                Web.currentAdapter.tickRefresh();
        } else if (Web.pages[Web.webFull] != null) {
            Web.clearSelection();
            Web.currentAdapter = Web.pages[Web.webFull].adapter;
        }
    }
}
