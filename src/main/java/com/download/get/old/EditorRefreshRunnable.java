package com.download.get.old;

final class EditorRefreshRunnable implements Runnable {
    final EditorDeleteThread owner;

    EditorRefreshRunnable(final EditorDeleteThread thread) {
        owner = thread;
    }

    @Override
    public final void run() {
        // Hides the file-exists warning once the old file is gone; the owner is kept but not used.
        AEditor.hideLayout(AEditor.saveLayout);
    }
}
