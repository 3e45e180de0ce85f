/*
 * Finishes the editor reached through its EditorCancelClickListener owner, which posts this after
 * hiding the keyboard.
 */
package com.download.get.old;

final class DelayedFinishRunnable implements Runnable {
    final EditorCancelClickListener listener;

    DelayedFinishRunnable(final EditorCancelClickListener owner) {
        listener = owner;
    }

    @Override
    public final void run() {
        listener.editor.finish();
    }
}
