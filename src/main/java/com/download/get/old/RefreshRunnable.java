package com.download.get.old;

/**
 * Both this and RefreshRunnable2 call closeApp.
 */
final class RefreshRunnable implements Runnable {
  final Main main;

  RefreshRunnable(Main main) {
    this.main = main;
  }

  @Override
  public final void run() {
    Main.closeApp();
  }
}
