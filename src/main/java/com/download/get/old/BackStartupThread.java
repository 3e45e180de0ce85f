/*
 * Thread that waits 800 ms and then sets Pref.startupTask to true.
 */
package com.download.get.old;

final class BackStartupThread extends Thread {

    final Back back;

    BackStartupThread(final Back back) {
        super();
        this.back = back;
    }

    @Override
    public final void run() {
        AppUtils.sleep(800);
        Pref.startupTask = true;
    }
}
