/*
 * Starts the given intent from the application context on its own thread after a sleep of 100,
 * ignoring any failure.
 */
package com.download.get.old;

import android.content.Intent;

final class IntentStarterThread extends Thread {
  private final Intent intent;

  IntentStarterThread(Intent intent) {
    super();
    this.intent = intent;
  }

  @Override
  public final void run() {
    AppUtils.sleep(100);

    try {
      // NEW_TASK is needed because the application context is not an Activity.
      AppUtils.appContext.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    } catch (Throwable ignored) {}
  }
}
