/*
 * Chrome client for one WebView that acts on the shared browser state in Web. Popups replace the
 * current view, load progress draws a thin bar, and received favicons go to the owning tab, the
 * logo and the icon cache. Popups and progress are ignored unless this view is current, while
 * icons are matched to their tab by view.
 */
package com.download.get.old;

import android.graphics.Bitmap;
import android.os.Message;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.dv.get.old.download.Book;

import java.io.File;
import java.util.ArrayList;

final class WebChromeHandler extends WebChromeClient {
    
    private final WebView ownView;
    WebChromeHandler(WebView ownView) { this.ownView = ownView; }
    
    @Override
    public final boolean onCreateWindow(WebView view, boolean dialog, boolean userGesture, Message resultMsg) {
        if (ownView == Web.currentWebView) {
            // With tabs turned off, popups are refused with a notice; the method returns true in
            // both cases.
            if (!Pref.browTabs) {
                AppUtils.notifyText(AppUtils.getResString(R.string.popupBlock));
            } else {
                // The new view replaces the frame's content and the old view is paused; the
                // transport hands the new view back so the popup loads in it.
                Web.webFrame.removeAllViews();
                if (Web.currentWebView != null) Web.currentWebView.onPause();
                Web.webFrame.addView(Web.currentWebView = Web.createWebView());
                ((WebView.WebViewTransport) resultMsg.obj).setWebView(Web.currentWebView);
                resultMsg.sendToTarget();
                AppUtils.notifyText(AppUtils.getResString(R.string.appPopup).toLowerCase());
            }
        }
        return true;
    }
    
    @Override
    public final boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
        result.confirm();
        return true;
    }
    
    @Override
    public final void onProgressChanged(WebView view, int progress) {
        if (ownView == Web.currentWebView) {
            Web.loadState = progress;
            if (Web.pixelView != null) {
                // At 100 the bar is hidden; otherwise it is redrawn and shown.
                if (progress == 100) {
                    Web.pixelView.setVisibility(View.GONE);
                } else {
                    // Clears a one-pixel strip, then fills a share of it that matches the
                    // progress, e.g. a width of 1081 at 50 gives 1080 * 50 / 100 = 540.
                    Web.pixelCanvas.drawRect(0, 0, Web.screenWidth - 1, 1, Web.bgPaint);
                    Web.pixelCanvas.drawRect(0, 0, (Web.screenWidth - 1) * progress / 100, 1, Web.linePaint);
                    Web.pixelView.setImageBitmap(Web.pixelBitmap);
                    Web.pixelView.setVisibility(View.VISIBLE);
                }
                if (!Web.activity.isFinishing()) {
                    // Rebuilds the options menu on each progress step while the activity is alive,
                    // ignoring any failure.
                    try { Web.activity.invalidateOptionsMenu(); } catch (Throwable e) { }
                }
            }
        }
    }
    
    @Override
    public final void onReceivedIcon(WebView view, Bitmap icon) {
        for (Book book : (ArrayList<Book>) Web.tabs) {
            if (book.webView == view) {
                book.icon = icon;
                Web.refreshDrawer();
                if (Web.currentWebView == view) Web.updateLogo(book);
                String key = AppUtils.getHost(book.url);
                // Only a host's first icon is cached, and a disk copy is written only when no file
                // for that host exists yet.
                if (Web.iconCache.get(key) == null) {
                    Web.iconCache.put(key, icon);
                    File file = new File(AppUtils.appContext.getCacheDir(), key);
                    if (!file.exists()) new FaviconSaveThread(this, file, icon).start();
                }
                // Stops at the first tab that shows this view.
                break;
            }
        }
        super.onReceivedIcon(view, icon);
    }
    
}
