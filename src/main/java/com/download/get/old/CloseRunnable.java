package com.download.get.old;

/**
 * Finishes the AFine reached through the listener.
 */
final class CloseRunnable implements Runnable {
    final CloseClickListener listener;

    CloseRunnable(CloseClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        this.listener.fine.finish();
    }
}
