/*
 * Shows a short toast for each message, reading the text from the message's "text" extra.
 */
package com.download.get.old;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class ToastHandler extends Handler {
  @Override
  public final void handleMessage(Message message) {
    String text = message.getData().getString("text");
    try {
      // The text is prefixed with the app name and ": ", so "Done" shows as that name followed by
      // ": Done"; any error while showing is ignored.
      Toast.makeText(AppUtils.appContext,
          AppUtils.getResString(R.string.app_name) + ": " + text,
          Toast.LENGTH_SHORT).show();
    } catch (Throwable ignored) {}
  }
}
