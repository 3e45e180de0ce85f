/*
 * Finishes the editor behind a SaveAndOpenClickListener after its delayed post, ignoring any
 * exception thrown by finish.
 */
package com.download.get.old;

final class FinishSafeRunnable implements Runnable {
    final SaveAndOpenClickListener listener;

    FinishSafeRunnable(final SaveAndOpenClickListener owner) {
        listener = owner;
    }

    @Override
    public final void run() {
        try {
            listener.editor.finish();
        } catch (final Throwable th) {
        }
    }
}
