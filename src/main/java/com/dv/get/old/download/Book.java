/*
 * Holds one book entry (type, URL, title, rank and database row id) plus its view state, and
 * converts it to and from the "<l>"-separated record stored by BookStore and the backup file. The
 * three-argument constructor also registers the book in BookRegistry and schedules its database
 * insert.
 */
package com.dv.get.old.download;

import android.graphics.Bitmap;
import android.webkit.WebView;

import java.util.ArrayList;

public final class Book implements Comparable
{
    public WebView webView;
    public Bitmap icon;
    public volatile int type;
    public volatile String url;
    public volatile String title;
    public volatile long rowId;
    public volatile int rank;
    public boolean iconLoading;

    public Book()
    {
        type = 0;
        url = "";
        title = "";
        rowId = -1L;
        rank = 0;
        iconLoading = false;
    }

    public Book(int bookType, String pageUrl, String pageTitle)
    {
        type = 0;
        url = "";
        title = "";
        rowId = -1L;
        rank = 0;
        iconLoading = false;

        type = bookType;
        setUrlAndTitle(pageUrl, pageTitle);

        BookRegistry.addBook(this);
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
     * The record is type, url, title and rank, each followed by "<l>"; a url or title containing
     * "<l>" would shift the fields.
     */
    public final synchronized String toRecord()
    {
        // The rank is rewritten on every call, so the saved rank is always the book's current
        // registry index.
        rank = BookRegistry.indexOfBook(this);
        return (new StringBuilder(String.valueOf(type))).append("<l>").append(url).append("<l>").append(title).append("<l>").append(rank).append("<l>").toString();
    }

    public final synchronized void fromRecord(String record)
    {
        // Too few fields, or a type or rank that is not a number, throws; callers catch this and
        // skip the row.
        String fields[] = record.split("<l>");
        type = Integer.parseInt(fields[0]);
        url = fields[1];
        title = fields[2];
        rank = Integer.parseInt(fields[3]);
    }

    /**
     * Orders by rank, lowest first; equal ranks compare as 0.
     */
    public final int compareTo(Object other)
    {
        if(rank > ((Book)other).rank)
            return 1;
        return rank >= ((Book)other).rank ? 0 : -1;
    }
}
