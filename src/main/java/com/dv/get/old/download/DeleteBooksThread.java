/*
 * Runs BookStore.deleteBooks for the given list on its own thread.
 */
package com.dv.get.old.download;

import java.util.ArrayList;

final class DeleteBooksThread extends Thread
{
    private final ArrayList<Book> books;

    DeleteBooksThread(ArrayList<Book> bookList)
    {
        super();
        books = bookList;
    }

    public final void run()
    {
        BookStore.deleteBooks(books);
    }
}
