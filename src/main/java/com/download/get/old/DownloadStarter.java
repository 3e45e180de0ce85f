/*
 * Turns a WebView download into an editor launch: the URL, mode, previous page and cookies go to
 * AEditor, and the browser then closes or returns home.
 */
package com.download.get.old;

import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.WebView;

final class DownloadStarter implements DownloadListener {
    
    private final WebView view;
    DownloadStarter(WebView view) { this.view = view; }
    
    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        // Downloads started by a background tab are ignored; only the visible WebView hands off.
        if (view == Web.currentWebView) {
            Intent intent = new Intent(AppUtils.appContext, AEditor.class);
            intent.putExtra(Intent.EXTRA_TEXT, url);
            intent.putExtra("ModeE", Web.extraMode);
            intent.putExtra("BackUP", Web.previousUrl);
            intent.putExtra("Cookies", CookieManager.getInstance().getCookie(Web.currentUrl));
            AppUtils.startIntentThread(intent);
            if (Web.webMode != 1) {
                // With fewer than three tabs the activity finishes; otherwise it goes home so the
                // other tabs survive. When webMode is 1, the browser stays where it is.
                if (Web.tabs.size() < 3 && !Web.activity.isFinishing()) Web.activity.finish(); else Web.goHome();
            }
        }
    }
    
}
