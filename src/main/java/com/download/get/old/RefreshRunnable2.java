package com.download.get.old;

final class RefreshRunnable2 implements Runnable {
  final Main main;

  RefreshRunnable2(Main main) {
    this.main = main;
  }

  @Override
  public final void run() {
    Main.closeApp();
  }
}
