package com.download.get.old;

final class FinishRunnable2 implements Runnable {
    final BackClickListener listener;

    FinishRunnable2(final BackClickListener owner) {
        listener = owner;
    }

    @Override
    public final void run() {
        // Finishes the editor that the back button belongs to.
        listener.editor.finish();
    }
}
