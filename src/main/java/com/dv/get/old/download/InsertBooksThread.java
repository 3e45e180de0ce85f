/*
 * Runs BookStore.insertBooks for the given list on its own thread, filling in each book's rowId.
 */
package com.dv.get.old.download;

import java.util.ArrayList;

final class InsertBooksThread extends Thread
{
    private final ArrayList<Book> books;

    InsertBooksThread(ArrayList<Book> bookList)
    {
        super();
        books = bookList;
    }

    public final void run()
    {
        BookStore.insertBooks(books);
    }
}
