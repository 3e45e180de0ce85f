package com.download.get.old;

final class DelayedFinishRunnable implements Runnable {
    final CloseClickListener2 listener;

    DelayedFinishRunnable(final CloseClickListener2 paramCloseClickListener2) {
        listener = paramCloseClickListener2;
    }

    @Override
    public final void run() {
        // Closes the editor without saving.
        listener.editor.finish();
    }
}
