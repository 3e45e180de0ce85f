package com.download.get.old;

final class DelayedFinishRunnable implements Runnable {
    final CloseClickListener2 listener;

    DelayedFinishRunnable(final CloseClickListener2 owner) {
        listener = owner;
    }

    @Override
    public final void run() {
        // Closes the editor without saving.
        listener.editor.finish();
    }
}
