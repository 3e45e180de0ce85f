package com.download.get.old;

final class AddFinishRunnable implements Runnable {
    final AddClickListener listener;

    AddFinishRunnable(final AddClickListener owner) {
        listener = owner;
    }

    @Override
    public final void run() {
        // Finishes the editor that the Add button belongs to.
        listener.editor.finish();
    }
}
