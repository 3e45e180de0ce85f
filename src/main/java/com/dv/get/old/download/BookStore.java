/*
 * Persists books to books.sqlite3 through BookDbHelper, one row per book holding Book.toRecord.
 * Each synchronized operation opens the shared database, does its work in a transaction and closes
 * it again, and the class lock stops loads, inserts, updates and deletes from overlapping. The
 * Async methods run the same operations on a new thread per call. loadBooks is the only reader and
 * replaces BookRegistry's contents with what it finds.
 */
package com.dv.get.old.download;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.download.get.old.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public final class BookStore
{
    /**
     * Reassigned on every open and closed after every operation, so it is only valid inside a
     * synchronized method.
     */
    private static SQLiteDatabase database;
    private static BookDbHelper helper;

    public static synchronized void loadBooks()
    {
        ArrayList<Book> books = new ArrayList<Book>();
        if(openDatabase())
        {
            try
            {
                Cursor cursor = database.query("books", new String[] {
                    "_id", "line"
                }, null, null, null, null, "_id");
                cursor.moveToFirst();
                do
                {
                    if(cursor.isAfterLast())
                        break;

                    try
                    {
                        Book book = new Book();
                        book.rowId = cursor.getLong(0);
                        book.fromRecord(cursor.getString(1));
                        books.add(book);
                    }
                    catch(Throwable ignored) { }
                    finally
                    {
                        cursor.moveToNext();
                    }
                }
                while(true);

                cursor.close();
            }
            catch(Throwable ignored) { }

            // The database is closed before the registry is touched. If opening succeeded but the
            // query failed, the registry is still cleared and left empty.
            closeDatabase();
            // Sorting by stored rank makes the registry order match the order last saved by
            // toRecord.
            Collections.sort(books);
            BookRegistry.clear();
            BookRegistry.addBooks(books);
        }
    }

    /**
     * This method is not synchronized; the delete runs later under the BookStore lock on its own
     * thread.
     */
    public static void deleteBook(Book book)
    {
        ArrayList<Book> books = new ArrayList<Book>();
        books.add(book);
        deleteBooksAsync(books);
    }

    public static void insertBooksAsync(ArrayList<Book> books)
    {
        (new InsertBooksThread(books)).start();
    }

    /**
     * A failure to start the thread is swallowed.
     */
    public static void updateBooksAsync()
    {
        try
        {
            (new UpdateBooksThread()).start();
        }
        catch(Throwable ignored) { }
    }

    public static void deleteBooksAsync(ArrayList<Book> books)
    {
        (new DeleteBooksThread(books)).start();
    }

    private static void closeDatabase()
    {
        try
        {
            database.close();
        }
        catch(Throwable ignored) { }
    }

    static synchronized void insertBooks(ArrayList<Book> books)
    {
        if(openDatabase())
        {
            ContentValues values = new ContentValues();

            try
            {
                database.beginTransaction();
                Iterator<Book> iterator = books.iterator();
                do
                {
                    if(!iterator.hasNext())
                        break;

                    Book book = iterator.next();
                    values.put("line", book.toRecord());
                    // rowId receives the new row id, or -1 when SQLiteDatabase.insert fails; later
                    // updates and deletes use it as the key.
                    book.rowId = database.insert("books", null, values);
                    values.clear();
                }
                while(true);

                // Any exception skips this line, so endTransaction rolls back every insert in the
                // batch.
                database.setTransactionSuccessful();
            }
            catch(Throwable ignored) { }

            try
            {
                database.endTransaction();
            }
            catch(Throwable ignored) { }

            closeDatabase();
        }
    }

    private static boolean openDatabase()
    {
        boolean opened = false;

        try
        {
            // The helper is created once, on first use, from the application context.
            if(helper == null)
                helper = new BookDbHelper(AppUtils.appContext);
            database = helper.getWritableDatabase();
            opened = true;
        }
        catch(Throwable ignored) { }

        return opened;
    }

    /**
     * Rewrites the record of every book now in BookRegistry, matched by row id, so the ranks saved
     * in the database follow the registry's present order. Books with no matching row are not
     * added.
     */
    static synchronized void updateBooks()
    {
        if(openDatabase())
        {
            ContentValues values = new ContentValues();

            try
            {
                database.beginTransaction();
                ArrayList<Book> snapshot = BookRegistry.snapshot();
                for (Book book: snapshot)
                {
                    values.put("line", book.toRecord());
                    database.update("books", values, "_id=?", new String[] {
                        String.valueOf(book.rowId)
                    });
                    values.clear();
                }

                database.setTransactionSuccessful();
            }
            catch(Throwable ignored) { }

            try
            {
                database.endTransaction();
            }
            catch(Throwable ignored) { }

            closeDatabase();
        }
    }

    static synchronized void deleteBooks(ArrayList<Book> books)
    {
        if(openDatabase())
        {
            try
            {
                database.beginTransaction();
                Iterator<Book> iterator = books.iterator();
                do
                {
                    if(!iterator.hasNext())
                        break;

                    Book book = iterator.next();
                    // Rows are matched by rowId only, so a book with rowId -1 matches nothing.
                    database.delete("books", "_id=?", new String[] {
                        String.valueOf(book.rowId)
                    });
                }
                while(true);

                database.setTransactionSuccessful();
            }
            catch(Throwable ignored) { }

            try
            {
                database.endTransaction();
            }
            catch(Throwable ignored) { }

            closeDatabase();
        }
    }
}
