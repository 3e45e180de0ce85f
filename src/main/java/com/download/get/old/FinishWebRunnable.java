/*
 * When run, finishes the Web activity it was created with.
 */
package com.download.get.old;

final class FinishWebRunnable implements Runnable {
    private final Web web;
    FinishWebRunnable(Web web) { this.web = web; }
    @Override
    public final void run() {
        web.finish();
    }
}
