/*
 * Web client for one WebView that acts only while that view is the current one, except for SSL
 * errors, which are always cancelled. It sends .mp4 resources to the editor, keeps the tab list
 * and URL bar in step with page starts and finishes, and answers HTTP auth from stored host rules.
 * Link clicks are routed through Web.loadUrl. Shared state sits in static fields of Web:
 * lastMediaUrl is cleared by ClearUrlThread, and authAttempts is reset by finished loads.
 */
package com.download.get.old;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebHistoryItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dv.get.old.download.Book;
import com.dv.get.old.download.HostEntry;
import com.dv.get.old.download.HostRules;
import com.dv.get.old.download.LinkList;

import java.util.Iterator;

final class PageClient extends WebViewClient {
    
    private final WebView ownView;
    PageClient(WebView ownView) { this.ownView = ownView; }
    
    @Override
    public final void onLoadResource(WebView view, String url) {
        if (ownView == Web.currentWebView) {
            // Hands a loaded .mp4 resource over to the editor
            if (Pref.browFind
                && AppUtils.extractFileName(url).endsWith(".mp4")
                && LinkList.findByLink(url) == null
                && !AppUtils.isYoutubeUrl(AppUtils.getHost(Web.currentUrl))
                && (Web.lastMediaUrl == null || (Web.lastMediaUrl != null && !Web.lastMediaUrl.startsWith(Web.currentUrl)))) {
                Intent intent = new Intent(AppUtils.appContext, AEditor.class);
                intent.putExtra(Intent.EXTRA_TEXT, url);
                intent.putExtra("BackUP", Web.currentUrl);
                intent.putExtra("Cookies", CookieManager.getInstance().getCookie(Web.currentUrl));
                // A non-empty page title becomes the suggested file name, for example Clip becomes
                // Clip.mp4.
                WebHistoryItem item = ownView.copyBackForwardList().getCurrentItem();
                if (item != null) {
                    String title = item.getTitle();
                    if (title != null && title.length() != 0) intent.putExtra("com.android.extra.filename", title + ".mp4");
                }
                AppUtils.startIntentThread(intent);
                // Remembers the page's URL so the same page is not caught again for three seconds.
                Web.lastMediaUrl = Web.currentUrl;
                new ClearUrlThread(this).start();
            }
            super.onLoadResource(view, url);
        }
    }
    
    @Override
    public final void onPageFinished(WebView view, String url) {
        // On finish, the URL bar is emptied with the title as its hint, and the final title and
        // URL are copied into the tab that owns this view.
        if (ownView == Web.currentWebView) {
            WebHistoryItem item;
            if (ownView != null) item = ownView.copyBackForwardList().getCurrentItem(); else item = null;
            if (item != null) {
                if (Pref.browHist) Web.addVisited();
                Web.urlField.setText("");
                Web.urlField.setHint(Web.titleOf(item));
                Book book = null;
                for (Iterator iterator = Web.tabs.iterator(); iterator.hasNext(); ) {
                    Book tab = (Book) iterator.next();
                    if (tab.webView != null && tab.webView == ownView) {
                        book = tab;
                        break;
                    }
                }
                if (book != null) {
                    book.title = Web.titleOf(item);
                    // Takes the URL the history item records rather than the callback argument.
                    book.url = item.getUrl();
                    Web.refreshDrawer();
                }
            } else {
                Web.urlField.setText("");
                Web.urlField.setHint(AppUtils.getHost(Web.currentUrl));
            }
            // Resetting the counter here gives stored credentials a fresh set of four tries on
            // each page load.
            Web.authAttempts = 0;
        }
    }
    
    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        // A page starting in a view that no tab owns gets a new tab, named after the host and
        // carrying the start favicon.
        if (ownView == Web.currentWebView) {
            Book book = null;
            for (Iterator iterator = Web.tabs.iterator(); iterator.hasNext(); ) {
                Book tab = (Book) iterator.next();
                if (tab.webView != null && tab.webView == ownView) {
                    book = tab;
                    break;
                }
            }
            if (book == null) {
                Web.urlField.setText("");
                Web.urlField.setHint(AppUtils.getHost(Web.currentUrl));
                Book newTab = new Book().setUrlAndTitle(Web.currentUrl, AppUtils.getHost(Web.currentUrl));
                newTab.webView = Web.currentWebView;
                newTab.icon = favicon;
                // With more than 16 tabs, the entry at index 16 is dropped first, so a list of 17
                // is back at 17 after the insert.
                if (Web.tabs.size() > 16) Web.tabs.remove(16);
                // Index 1 keeps the first tab in place; an empty list takes the new tab at index
                // 0.
                Web.tabs.add(Web.tabs.size() > 0 ? 1 : 0, newTab);
                Web.refreshDrawer();
            }
        }
    }
    
    @Override
    public final void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
        if (ownView == Web.currentWebView) {
            // Below API level 8 the handler is left untouched.
            if (Build.VERSION.SDK_INT >= 8) {
                HostEntry entry = HostRules.findByPrefix(host);
                // Stored credentials are sent while authAttempts is 0 to 3, which is four tries;
                // the fifth request, or any host with no rule, resets the counter and asks the
                // user.
                if (entry != null && Web.authAttempts < 4) {
                    handler.proceed(entry.login, entry.password);
                    Web.authAttempts++;
                } else {
                    Web.authAttempts = 0;
                    LinkActions.showAuthDialog(1, handler, host);
                }
            }
        }
    }
    
    @Override
    public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        handler.cancel();
    }
    
    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Always returns true, so the WebView never navigates by itself; only the current view
        // with a valid URL loads it through Web.loadUrl, and every other link is dropped.
        if (ownView == Web.currentWebView && AppUtils.isUrl(url)) Web.loadUrl(url);
        return true;
    }
    
}
