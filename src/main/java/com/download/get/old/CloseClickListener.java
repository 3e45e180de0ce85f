package com.download.get.old;

import android.view.View;

/**
 * Closes AFine without copying anything into AEditor.
 */
final class CloseClickListener implements View.OnClickListener {
    final AFine fine;

    CloseClickListener(AFine fine) {
        this.fine = fine;
    }

    @Override
    public final void onClick(View view) {
        // The finish is posted 50 ms later so the click completes first.
        view.postDelayed(new CloseRunnable(this), 50L);
    }
}
