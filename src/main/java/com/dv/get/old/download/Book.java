package com.dv.get.old.download;

import android.graphics.Bitmap;
import android.webkit.WebView;

import java.util.ArrayList;

/**
 * A saved page record; ordering is by rank, the position saved at the last toRecord call.
 */
public final class Book implements Comparable
{
    public WebView webView;
    public Bitmap icon;
    public volatile int id;
    public volatile String url;
    public volatile String title;
    public volatile long rowId;
    public volatile int rank;
    public boolean loaded;

    public Book()
    {
        id = 0;
        url = "";
        title = "";
        rowId = -1L;
        rank = 0;
        loaded = false;
    }

    public Book(int type, String pageUrl, String pageTitle)
    {
        id = 0;
        url = "";
        title = "";
        rowId = -1L;
        rank = 0;
        loaded = false;

        id = type;
        setUrlAndTitle(pageUrl, pageTitle);

        // The constructor with arguments registers the book and saves it asynchronously; the
        // no-argument one does neither, for loading from storage.
        HostRegistry.addHost(this);
        ArrayList<Book> books = new ArrayList<Book>();
        books.add(this);
        
        BookStore.insertBooksAsync(books);
    }

    public final synchronized Book setUrlAndTitle(String newUrl, String newTitle)
    {
        url = newUrl;
        title = newTitle;
        return this;
    }

    /**
     * The record is id, url, title and rank, each followed by "<l>"; a url or title containing
     * "<l>" would shift the fields.
     */
    public final synchronized String toRecord()
    {
        rank = HostRegistry.indexOfHost(this);
        return (new StringBuilder(String.valueOf(id))).append("<l>").append(url).append("<l>").append(title).append("<l>").append(rank).append("<l>").toString();
    }

    public final synchronized void fromRecord(String record)
    {
        String fields[] = record.split("<l>");
        id = Integer.parseInt(fields[0]);
        url = fields[1];
        title = fields[2];
        rank = Integer.parseInt(fields[3]);
    }

    public final int compareTo(Object other)
    {
        if(rank > ((Book)other).rank)
            return 1;
        return rank >= ((Book)other).rank ? 0 : -1;
    }
}
