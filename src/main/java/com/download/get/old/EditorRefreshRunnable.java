package com.download.get.old;

final class EditorRefreshRunnable implements Runnable {
    final RefreshTrigger owner;

    EditorRefreshRunnable(final RefreshTrigger paramTrigger) {
        owner = paramTrigger;
    }

    @Override
    public final void run() {
        // Redraws the highlight on the file-exists warning; the owner is kept but not used.
        AEditor.highlight(AEditor.fileExistsWarning);
    }
}
