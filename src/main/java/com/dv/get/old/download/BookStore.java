package com.dv.get.old.download;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.download.get.old.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

/**
 * Stores books in their own SQLite file; each operation opens the database and closes it
 * afterwards.
 */
public final class BookStore
{
    private static SQLiteDatabase database;
    private static BookDbHelper helper;

    public static synchronized void loadBooks()
    {
        ArrayList<Book> arraylist = new ArrayList<Book>();
        // When the database cannot be opened, the in-memory registry is left untouched.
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
                        arraylist.add(book);
                    }
                    catch(Throwable throwable1) { }
                    finally
                    {
                        cursor.moveToNext();
                    }
                }
                while(true);

                cursor.close();
            }
            catch(Throwable throwable) { }

            closeDatabase();
            Collections.sort(arraylist);
            // The registry is cleared only after reading, and is replaced even if the query
            // failed, which leaves it empty.
            HostRegistry.clear();
            HostRegistry.addHosts(arraylist);
        }
    }

    public static void deleteBook(Book book)
    {
        ArrayList<Book> arraylist = new ArrayList<Book>();
        arraylist.add(book);
        deleteBooksAsync(arraylist);
    }

    /**
     * Writes run on a new thread each time; the synchronized static methods keep them from
     * overlapping.
     */
    public static void insertBooksAsync(ArrayList<Book> arraylist)
    {
        (new InsertBooksThread(arraylist)).start();
    }

    public static void updateBooksAsync()
    {
        try
        {
            (new UpdateBooksThread()).start();
        }
        catch(Throwable throwable) { }
    }

    public static void deleteBooksAsync(ArrayList<Book> arraylist)
    {
        (new DeleteBooksThread(arraylist)).start();
    }

    private static void closeDatabase()
    {
        try
        {
            database.close();
        }
        catch(Throwable throwable) { }
    }

    static synchronized void insertBooks(ArrayList<Book> arraylist)
    {
        if(openDatabase())
        {
            ContentValues contentvalues = new ContentValues();

            try
            {
                database.beginTransaction();
                Iterator<Book> iterator = arraylist.iterator();
                do
                {
                    if(!iterator.hasNext())
                        break;

                    Book book = iterator.next();
                    contentvalues.put("line", book.toRecord());
                    // The row id returned by insert is stored on the book so later updates and
                    // deletes can find its row.
                    book.rowId = database.insert("books", null, contentvalues);
                    contentvalues.clear();
                }
                while(true);

                database.setTransactionSuccessful();
            }
            catch(Throwable throwable1) { }

            try
            {
                database.endTransaction();
            }
            catch(Throwable throwable) { }

            closeDatabase();
        }
    }

    private static boolean openDatabase()
    {
        boolean flag = false;

        try
        {
            if(helper == null)
                helper = new BookDbHelper(AppUtils.appContext);
            database = helper.getWritableDatabase();
            flag = true;
        }
        catch(Throwable throwable) { }

        return flag;
    }

    /**
     * Rewrites every registered book's record, refreshing its rank; books without a row id match
     * no row.
     */
    static synchronized void updateBooks()
    {
        if(openDatabase())
        {
            ContentValues contentvalues = new ContentValues();

            try
            {
                database.beginTransaction();
                ArrayList<Book> snapshot = HostRegistry.snapshot();
                for (Book book: snapshot)
                {
                    contentvalues.put("line", book.toRecord());
                    database.update("books", contentvalues, "_id=?", new String[] {
                        String.valueOf(book.rowId)
                    });
                    contentvalues.clear();
                }

                database.setTransactionSuccessful();
            }
            catch(Throwable throwable1) { }

            try
            {
                database.endTransaction();
            }
            catch(Throwable throwable) { }

            closeDatabase();
        }
    }

    static synchronized void deleteBooks(ArrayList<Book> arraylist)
    {
        if(openDatabase())
        {
            try
            {
                database.beginTransaction();
                Iterator<Book> iterator = arraylist.iterator();
                do
                {
                    if(!iterator.hasNext())
                        break;

                    Book book = iterator.next();
                    database.delete("books", "_id=?", new String[] {
                        String.valueOf(book.rowId)
                    });
                }
                while(true);

                database.setTransactionSuccessful();
            }
            catch(Throwable throwable1) { }

            try
            {
                database.endTransaction();
            }
            catch(Throwable throwable) { }

            closeDatabase();
        }
    }
}
