package com.download.get.old;

import android.content.Intent;

/**
 * Opens ANote after a 200 ms delay, off the calling thread.
 */
final class OpenNoteThread extends Thread {
    OpenNoteThread() {
    }

    @Override
    public final void run() {
        AppUtils.sleep(200L);
        AppUtils.startIntentThread(new Intent(AppUtils.appContext, ANote.class));
    }
}
