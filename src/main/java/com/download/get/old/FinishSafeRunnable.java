package com.download.get.old;

final class FinishSafeRunnable implements Runnable {
    final SaveAndOpenClickListener listener;

    FinishSafeRunnable(final SaveAndOpenClickListener paramOnClickListener) {
        listener = paramOnClickListener;
    }

    @Override
    public final void run() {
        try {
            // An error during finish is ignored.
            listener.editor.finish();
        } catch (final Throwable th) {
        }
    }
}
