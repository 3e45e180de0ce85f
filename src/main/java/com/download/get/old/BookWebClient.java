/*
 * Drives a batch save of selected books: each time a book's page finishes loading, that book
 * leaves the selection and the next selected one is opened.
 */
package com.download.get.old;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dv.get.old.download.Book;

final class BookWebClient extends WebViewClient {
    
    private final WebView webView;
    private final Book book;
    BookWebClient(WebView webView, Book book) {
        this.webView = webView;
        this.book = book;
    }
    
    @Override
    public final void onPageFinished(WebView view, String url) {
        Web.selectedBooks.remove(book);
        Web.updateSelection();
        Web.openFirstSelected();
    }
    
    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Keeps link navigation inside the stored WebView, and returning true stops the system
        // from handling the URL itself.
        webView.loadUrl(url);
        return true;
    }
    
}
