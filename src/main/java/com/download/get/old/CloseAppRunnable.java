package com.download.get.old;

/**
 * Closes the app, posted so that the view's click feedback runs first.
 */
final class CloseAppRunnable implements Runnable {
  final Main main;

  CloseAppRunnable(Main main) {
    this.main = main;
  }

  @Override
  public final void run() {
    Main.closeApp();
  }
}
