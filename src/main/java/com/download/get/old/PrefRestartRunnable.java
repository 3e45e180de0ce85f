package com.download.get.old;

/**
 * Restarts the settings screen on the UI thread after an import.
 */
final class PrefRestartRunnable implements Runnable {

    final Pref pref;

    PrefRestartRunnable(Pref pref) {
        this.pref = pref;
    }

    @Override
    public final void run() {
        Pref.restartActivity(pref);
    }
}
