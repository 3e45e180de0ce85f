package com.download.get.old;

/**
 * Posted runnable that finishes the AFine owning the listener.
 */
final class FinishRunnable implements Runnable {
    final ApplyAndCloseClickListener listener;

    FinishRunnable(ApplyAndCloseClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        this.listener.fine.finish();
    }
}
