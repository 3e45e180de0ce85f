package com.download.get.old;

final class FinishWebRunnable2 implements Runnable {
    private final Web web;
    FinishWebRunnable2(Web web) { this.web = web; }
    @Override
    public final void run() {
        web.finish();
    }
}
