/*
 * Opens the app's store page on a background thread after a sleep of 100, first with the market
 * URL from resources and, if that start throws, with the same address rewritten for the web store.
 * Any failure of the second attempt is ignored.
 */
package com.download.get.old;

import android.content.Intent;
import android.net.Uri;

final class MarketOpenerThread extends Thread {
  private final int marketUrlRes;

  MarketOpenerThread() {
    super();
    marketUrlRes = R.string.market_url;
  }

  @Override
  public final void run() {
    String url = AppUtils.getResString(marketUrlRes);
    AppUtils.sleep(100);

    try {
      AppUtils.appContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url))
          .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    } catch (Throwable ex) {
      // fall back to the web store when the market link cannot be opened
      try {
        AppUtils.appContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
            url.replace("market://", "https://play.google.com/store/apps/")))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
      } catch (Throwable ignored) {}
    }
  }
}
