package com.download.get.old;

import android.view.View;

/**
 * Copies the edited values from AFine into AEditor, then closes the screen shortly after.
 */
final class ApplyAndCloseClickListener implements View.OnClickListener {
    final AFine fine;

    ApplyAndCloseClickListener(AFine fine) {
        this.fine = fine;
    }

    @Override
    public final void onClick(View view) {
        // The copies happen before finish is posted, so AEditor already holds the values when the
        // screen closes.
        AEditor.userAgent = AFine.customName.substring(0);
        AEditor.threadCount = AFine.selectedThreads;
        AEditor.bandwidthLimit = AFine.selectedSpeed;
        // The 50 ms delay lets the click feedback run before finish.
        view.postDelayed(new FinishRunnable(this), 50L);
    }
}
