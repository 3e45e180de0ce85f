package com.download.get.old;

import android.content.Intent;

/**
 * Starts the Back service after a delay, off the UI thread so the wait does not block the screen.
 */
final class StartServiceThread extends Thread {
    final AEditor editor;

    StartServiceThread(AEditor editor) {
        this.editor = editor;
    }

    @Override
    public final void run() {
        // The two-second pause happens before the intent is built.
        AppUtils.sleep(2000L);
        Intent intent = new Intent(AppUtils.appContext, Back.class);
        // The value -2 in the "pos" extra is what the service receives.
        intent.putExtra("pos", -2);
        AppUtils.appContext.startService(intent);
    }
}
