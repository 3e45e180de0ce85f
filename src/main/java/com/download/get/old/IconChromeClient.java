/*
 * Chrome client for one book's WebView that copies the page's title and favicon onto the book and
 * caches the first icon for each host in memory and on disk.
 */
package com.download.get.old;

import android.graphics.Bitmap;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.dv.get.old.download.Book;

import java.io.File;

final class IconChromeClient extends WebChromeClient {
    
    private final Book book;
    IconChromeClient(Book book) { this.book = book; }
    
    @Override
    public final void onReceivedIcon(WebView view, Bitmap icon) {
        book.icon = icon;
        String key = AppUtils.getHost(book.url);
        // Only a host's first icon is cached; any stale file is deleted before the save thread
        // rewrites it.
        if (Web.iconCache.get(key) == null) {
            Web.iconCache.put(key, icon);
            File file = new File(AppUtils.appContext.getCacheDir(), key);
            if (file.exists()) file.delete();
            new BookIconSaveThread(this, file, icon).start();
        }
        super.onReceivedIcon(view, icon);
    }
    
    @Override
    public final void onReceivedTitle(WebView view, String title) {
        // Empty titles are skipped, so an earlier title is kept.
        if (title.length() != 0) book.title = title;
        super.onReceivedTitle(view, title);
    }
    
}
