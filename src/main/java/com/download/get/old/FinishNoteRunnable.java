package com.download.get.old;

/**
 * Posted runnable that finishes the ANote owning the listener.
 */
final class FinishNoteRunnable implements Runnable {
    final NoteDismissClickListener listener;

    FinishNoteRunnable(NoteDismissClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        this.listener.note.finish();
    }
}
