/*
 * Backs up and restores app state to files: preferences as one Java-serialized map, download links
 * from a plain text file of URLs, and links, host rules and books as three one-column text-record
 * tables in an SQLite file. Imports only add entries that LinkList, HostRules or BookRegistry do
 * not already hold, then pass the new entries to the matching asynchronous database writer. Every
 * public method is static synchronized, so these operations run one at a time on this class. Each
 * returns a boolean or a size instead of throwing; deleteCacheFiles is a separate recursive sweep
 * returning bytes removed.
 */
package com.dv.get.old.download;

import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.download.get.old.AppUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class BackupHelper
{
	    /**
	     * Whitelist checked by the importing stream's resolveClass: a preferences file may name
	     * only these classes. Number is needed because serialized Integer, Long and Float also
	     * carry their superclass descriptor, which is resolved too.
	     */
	    private static final String[] PREFERENCE_CLASSES = {
	        "java.util.HashMap",
	        "java.util.LinkedHashMap",
	        "java.util.HashSet",
	        "java.util.LinkedHashSet",
	        "java.lang.Number",
	        "java.lang.Boolean",
	        "java.lang.Float",
	        "java.lang.Integer",
	        "java.lang.Long",
	        "java.lang.String"
	    };

	    /**
	     * Exact, case-sensitive match of a fully qualified class name, so arrays and subclasses of
	     * the listed types are rejected.
	     */
	    private static boolean isPreferenceClass(String className)
	    {
	        for (String name : PREFERENCE_CLASSES)
	        {
	            if (name.equals(className))
	                return true;
	        }
	        return false;
	    }
	    /**
	     * Writes the whole current preference map as a single serialized object to the given path
	     * and returns false if opening or writing throws.
	     */
	    public static synchronized boolean exportPreferences(String preferencesFullName)
	    {
	        boolean handled = true;

	        File preferencesFile = null;
	        ObjectOutputStream preferencesObjectOutputStream = null;

	        try
	        {
	        	preferencesFile = new File(preferencesFullName);
	        	// Once this delete has run, a later failure leaves no backup under this name
	        	// rather than the old one.
	        	if (preferencesFile.exists())
	        		preferencesFile.delete();

	        	preferencesObjectOutputStream = new ObjectOutputStream(new FileOutputStream(preferencesFile));
	        	// importPreferences can read this back only if the map class and every value class
	        	// appear in PREFERENCE_CLASSES.
	        	preferencesObjectOutputStream.writeObject(AppUtils.getPrefs().getAll());
	        	preferencesObjectOutputStream.flush();
	        }
	        catch (Throwable error)
	        {
	        	handled = false;
	        }
	        
	        try
	        {
	        	// If the stream was never created, this call throws and is swallowed; the result
	        	// already reflects the failure.
	        	preferencesObjectOutputStream.close();
	        }
	        catch (Throwable error)
	        {

	        }
	        
	        return handled;
	    }

	    /**
	     * Replaces all preferences with a map written by exportPreferences. Returns false when the
	     * file is missing, unreadable or names a class outside the whitelist, and true only after
	     * the commit.
	     */
	    public static synchronized boolean importPreferences(String preferencesFullName)
	    {
	        boolean handled = false;

	        File preferencesFile = null;
	        ObjectInputStream preferencesObjectInputStream = null;

	        try
	        {
	        	preferencesFile = new File(preferencesFullName);
	        	if (preferencesFile.exists() == false)
	        		return handled;

	        	// The subclass checks each class descriptor before it is loaded, so a stream
	        	// naming any other class fails inside readObject before any value is put.
	        	preferencesObjectInputStream = new ObjectInputStream(new FileInputStream(preferencesFile))
	        	{
	        		@Override
	        		protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException
	        		{
	        			if (isPreferenceClass(desc.getName()) == false)
	        				throw new InvalidClassException(desc.getName(), "Unexpected class in preferences file");
	        			return super.resolveClass(desc);
	        		}

	        		@Override
	        		protected Class<?> resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException
	        		{
	        			// Serialized dynamic proxies are refused outright.
	        			throw new InvalidClassException("Unexpected proxy class in preferences file");
	        		}
	        	};

		        SharedPreferences.Editor preferencesEditor = AppUtils.getPrefsEditor();
		        // The clear and every put below are only staged on the editor; they are written
		        // together by the commit after the loop, which is skipped if anything throws
		        // first.
		        preferencesEditor.clear();

	        	// A top-level object that is not a Map throws ClassCastException here, and the
	        	// catch below handles it.
	        	@SuppressWarnings("unchecked")
				Map<String, ?> importPreferences = (Map<String, ?>)preferencesObjectInputStream.readObject();
	        	Iterator<?> i = importPreferences.entrySet().iterator();

	        	while (i.hasNext())
	        	{
			        @SuppressWarnings("unchecked")
	        		Map.Entry<String, ?> preference = (Map.Entry<String, ?>)i.next();
			        Object value = preference.getValue();
			        
			        // Only Boolean, Float, Integer, Long, String and string-set values are restored; any
			        // other value is dropped silently.
			        if (value instanceof Boolean)
			        	preferencesEditor.putBoolean(preference.getKey(), ((Boolean)value).booleanValue());
			        else
			        if (value instanceof Float)
			        	preferencesEditor.putFloat(preference.getKey(), ((Float)value).floatValue());
			        else
			        if (value instanceof Integer)
			        	preferencesEditor.putInt(preference.getKey(), ((Integer)value).intValue());
			        else
			        if (value instanceof Long)
			        	preferencesEditor.putLong(preference.getKey(), ((Long)value).longValue());
			        else
			        if (value instanceof String)
			        	preferencesEditor.putString(preference.getKey(), ((String)value));
			        else
			        if (value instanceof Set)
			        	preferencesEditor.putStringSet(preference.getKey(), ((Set<String>)value));
		        }
	        	
	        	// commit writes the staged changes synchronously before the method reports
	        	// success.
	        	preferencesEditor.commit();
	        	handled = true;
	        }
	        catch (Throwable error)
	        {
	        	handled = false;
	        }
	        
	        try
	        {
	        	preferencesObjectInputStream.close();
	        }
	        catch (Throwable error)
	        {

	        }

	        return handled;
	    }

	    /**
	     * Reads a text file with one URL per line and queues each new link as a download item.
	     * Returns true once end of file is reached, even if some lines were skipped.
	     */
	    public static synchronized boolean importLinks(String downloadsFullName)
	    {
	        boolean handled = false;

	        BufferedReader downloadsReader = null;
	        File downloadsFile = null;
	        String downloadsLine = "";

	        ArrayList<DownloadItem> newDownloadItems = new ArrayList<DownloadItem>();

	        try
	        {
	            downloadsFile = new File(downloadsFullName);
	            if (downloadsFile.exists() == false)
	                return handled;

	            downloadsReader = new BufferedReader(new InputStreamReader(new FileInputStream(downloadsFile)));

	            // Counts only accepted lines and is used only to prefix file names that repeat
	            // within this import.
	            int itemId = 0;
	            while(true)
	            {
	                downloadsLine = downloadsReader.readLine();
	                if (downloadsLine == null)
	                {
	                    // Items are published only at end of file, in file order: first to the
	                    // in-memory LinkList, then through LinkDatabase.insertAsync.
	                    if (newDownloadItems.size() != 0)
	                    {
	                        LinkList.addAllItems(newDownloadItems);
	                        LinkDatabase.insertAsync(newDownloadItems);
	                    }

	                    handled = true;
	                    break;
	                }
	                else if (downloadsLine.length() == 0)
	                    continue;

	                // Failures on a single line are swallowed, so one bad line does not stop the
	                // import.
	                try
	                {
	                    // The blank-line test above sees the untrimmed line, so a whitespace-only
	                    // line reaches this point and is judged by extractFileName.
	                    downloadsLine = downloadsLine.trim();
	                    String downloadFileName = AppUtils.extractFileName(downloadsLine);
	                    // A line is skipped when no file name can be taken from it, or when an
	                    // item in LinkList already has its URL or its file name; name clashes
	                    // inside the current batch are handled below instead.
	                    if ((downloadFileName.length() == 0) || 
	                       (LinkList.findByLink(downloadsLine) != null) || (LinkList.findByName(downloadFileName) != null))
	                    {
	                        continue;
	                    }

	                    itemId = itemId + 1;

	                    Iterator<?> i = newDownloadItems.iterator();

	                    // Prefix the item number when the same file name is already in this import
	                    while (i.hasNext())
	                    {
	                        DownloadItem newDownloadItem = (DownloadItem)i.next();
	                        if (downloadFileName.compareToIgnoreCase(newDownloadItem.fileName) == 0)
	                        {
	                            // Example: if the third accepted line yields report.pdf and this
	                            // batch already holds Report.PDF, the name becomes 3_report.pdf.
	                            // Only the first match is acted on, and the prefixed name is not
	                            // checked again.
	                            downloadFileName = itemId+"_"+downloadFileName;
	                            break;
	                        }
	                    }

	                    DownloadItem downloadItem = new DownloadItem();
	                    downloadItem.setUrlAndName(downloadsLine, downloadFileName);
	                    newDownloadItems.add(downloadItem);
	                }
	                catch (Throwable error)
	                {

	                }
	            }
	        }
	        catch (Throwable error)
	        {
	            handled = false;
	        }

	        try
	        {
	            downloadsReader.close();
	        }
	        catch (Throwable error)
	        {

	        }

	        return handled;
	    }

	    /**
	     * Writes links, host rules and books into a fresh SQLite file, one table each with an
	     * autoincrement _id and a line column holding the item's toRecord string.
	     */
	    public static synchronized boolean exportDatabase(String databaseFullName)
	    {
	        boolean handled = true;
	        SQLiteDatabase database = null;
	        ContentValues values = new ContentValues();

	        String line = "";

	        try
	        {
	            File databaseFile = new File(databaseFullName);
	            // The old file is removed so the CREATE TABLE statements do not meet tables left
	            // by an earlier export.
	            if (databaseFile.exists())
	                databaseFile.delete();

	            database = SQLiteDatabase.openOrCreateDatabase(databaseFile, null);

	            values.clear();
	            values.put("line", line);
	            database.execSQL("CREATE TABLE links (_id INTEGER PRIMARY KEY AUTOINCREMENT, line TEXT NOT NULL);");

	            try
	            {
	                // Each table has its own transaction. A failure marks the result false and
	                // rolls back only that table, and the later tables are still written.
	                database.beginTransaction();

	                Iterator<?> i = LinkList.copyItems().iterator();
	                while (i.hasNext())
	                {
	                    DownloadItem downloadItem = (DownloadItem)i.next();

	                    values.clear();
	                    // Rows are inserted in list order, so _id keeps that order for
	                    // importDatabase, which reads by _id.
	                    values.put("line", downloadItem.toRecord());
	                    database.insert("links", null, values);
	                }

	                database.setTransactionSuccessful();
	            }
	            catch (Throwable error)
	            {
	                handled = false;
	            }

	            try
	            {
	                database.endTransaction();
	            }
	            catch (Throwable error)
	            {
	                handled = false;
	            }

	            values.clear();
	            values.put("line", line);
	            database.execSQL("CREATE TABLE hosts (_id INTEGER PRIMARY KEY AUTOINCREMENT, line TEXT NOT NULL);");
	            
	            try
	            {
	                database.beginTransaction();

	                Iterator<?> i = HostRules.snapshot().iterator();
	                while (i.hasNext())
	                {
	                    HostEntry hostEntry = (HostEntry)i.next();
	                    // Null entries in the host snapshot are skipped instead of failing the
	                    // whole table.
	                    if (hostEntry != null)
	                    {
	                    	values.clear();
	                    	values.put("line", hostEntry.toRecord());
	                    	database.insert("hosts", null, values);
	                    }
	                }

	                database.setTransactionSuccessful();
	            }
	            catch (Throwable error)
	            {
	                handled = false;
	            }

	            try
	            {
	                database.endTransaction();
	            }
	            catch (Throwable error)
	            {
	                handled = false;
	            }

	            values.clear();
	            values.put("line", line);
	            database.execSQL("CREATE TABLE books (_id INTEGER PRIMARY KEY AUTOINCREMENT, line TEXT NOT NULL);");
	            
	            try
	            {
	                database.beginTransaction();

	                Iterator<?> i = BookRegistry.snapshot().iterator();
	                while (i.hasNext())
	                {
	                    Book book = (Book)i.next();

	                    values.clear();
	                    // Book.toRecord also resets the book's rank to its current registry index,
	                    // so the exported rank matches registry order.
	                    values.put("line", book.toRecord());
	                    database.insert("books", null, values);
	                }

	                database.setTransactionSuccessful();
	            }
	            catch (Throwable error)
	            {
	                handled = false;
	            }

	            try
	            {
	                database.endTransaction();
	            }
	            catch (Throwable error)
	            {
	                handled = false;
	            }
	        }
	        catch (Throwable error)
	        {
	        	handled = false;
	        }

	        try
	        {
	            // If the database was never opened, this throws and is caught, and the result
	            // stays false.
	            if (database.isOpen())
	                database.close();
	        }
	        catch (Throwable error)
	        {
	            handled = false;
	        }

	        return handled;
	    }

	    /**
	     * Merges a file written by exportDatabase into the live lists, table by table: links, then
	     * hosts, then books. A table that cannot be queried stops the rest, but tables already
	     * merged stay merged.
	     */
	    public static synchronized boolean importDatabase(String databaseFullName)
	    {
	        boolean handled = false;
	        SQLiteDatabase database = null;

	        String line = "";

	        try
	        {
	            File databaseFile = new File(databaseFullName);
	            if (databaseFile.exists() == false)
	                return handled;

	            ArrayList<DownloadItem> newDownloadItems = new ArrayList<DownloadItem>();
	            // The file is opened read-only, so importing never changes the backup.
	            database = SQLiteDatabase.openDatabase(databaseFullName, null, SQLiteDatabase.OPEN_READONLY);

	            Cursor cursor = database.query("links", new String[] { "_id", "line" }, null, null, null, null, "_id");
	            cursor.moveToFirst();

	            while (cursor.isAfterLast() == false)
	            {
	                try
	                {
	                    DownloadItem downloadItem = new DownloadItem();
	                    // dbId starts as the backup's row id.
	                    downloadItem.dbId = cursor.getLong(0);
	                    line = cursor.getString(1);

	                    // Rows that fromRecord rejects are dropped, and so are items whose URL or
	                    // file name is already in LinkList.
	                    if (downloadItem.fromRecord(line))
	                    {
	                        if ((LinkList.findByLink(downloadItem.url) == null) && 
	                           (LinkList.findByName(downloadItem.fileName) == null))
	                        {
	                            newDownloadItems.add(downloadItem);
	                        }
	                    }
	                }
	                catch (Throwable error)
	                {

	                }
	                finally
	                {
	                    // Advancing in finally moves the loop past rows that threw, so one bad row
	                    // cannot loop forever.
	                    cursor.moveToNext();
	                }
	            }
	            
	            cursor.close();

	            if (newDownloadItems.size() != 0)
	            {
	                Collections.sort(newDownloadItems);
	                LinkList.addAllItems(newDownloadItems);

	                LinkDatabase.insertAsync(newDownloadItems);
	            }

	            ArrayList<HostEntry> newHostEntries = new ArrayList<HostEntry>();

	            cursor = database.query("hosts", new String[] { "_id", "line" }, null, null, null, null, "_id");
	            cursor.moveToFirst();

	            while (cursor.isAfterLast() == false)
	            {
	                try
	                {
	                    HostEntry hostEntry = new HostEntry();
	                    hostEntry.id = cursor.getLong(0);
	                    line = cursor.getString(1);
	                    hostEntry.fromRecord(line);

	                    // A host entry is skipped when HostRules already returns a rule for its
	                    // pattern used as a URL.
	                    if (HostRules.findForUrl(hostEntry.pattern) == null)
	                        newHostEntries.add(hostEntry);
	                }
	                catch (Throwable error)
	                {

	                }
	                finally
	                {
	                    cursor.moveToNext();
	                }
	            }
	            
	            cursor.close();

	            if (newHostEntries.size() != 0)
	            {
	                Collections.sort(newHostEntries);
	                HostRules.addAll(newHostEntries);

	                HostDb.addAllAsync(newHostEntries);
	            }

	            ArrayList<Book> newBooks = new ArrayList<Book>();
	            
	            cursor = database.query("books", new String[] { "_id", "line" }, null, null, null, null, "_id");
	            cursor.moveToFirst();
	            
	            while (cursor.isAfterLast() == false)
	            {
	                try
	                {
	                    Book book = new Book();
	                    book.rowId = cursor.getLong(0);
	                    line = cursor.getString(1);
	                    book.fromRecord(line);

	                    // Books are deduplicated by type and URL together, so the same URL with a
	                    // different type is still imported.
	                    if (BookRegistry.findBook(book.type, book.url) == null)
	                        newBooks.add(book);
	                }
	                catch (Throwable error)
	                {

	                }
	                finally
	                {
	                    cursor.moveToNext();
	                }
	            }
	            
	            cursor.close();

	            if (newBooks.size() != 0)
	            {
	                // Book.compareTo orders by the exported rank, so imported books keep their
	                // saved relative order.
	                Collections.sort(newBooks);
	                BookRegistry.addBooks(newBooks);

	                BookStore.insertBooksAsync(newBooks);
	            }

	            // Errors on single rows never reach this point; the result is false only when
	            // opening, a query or a merge call throws.
	            handled = true;
	        }
	        catch (Throwable error)
	        {
	        	handled = false;
	        }

	        try
	        {
	            if (database.isOpen())
	                database.close();
	        }
	        catch (Throwable error)
	        {

	        }

	        return handled;
	    }

	    /**
	     * Walks a file or directory tree and deletes each file whose lower-cased absolute path
	     * contains /cache after its first character. Returns the total of their sizes; directories
	     * themselves are kept.
	     */
	    public static synchronized long deleteCacheFiles(File fileOrDir)
	    {
	    	long totalSize = 0L;

	        if (fileOrDir == null)
	        {
	        	return totalSize;
	        } 
	        
	        if (fileOrDir.isDirectory())
	        {
	        	// only files are deleted, folders are walked
	        	String[] names = fileOrDir.list();
	        	// list() returns null for a directory it cannot read, which then contributes 0.
	        	if (names != null)
	        	{
	        		for (String name : names)
	        		{
	        			totalSize = deleteCacheFiles(new File(fileOrDir, name)) + totalSize;
	        		}
	        	}
	        }
	        else
	        {
	        	String path = fileOrDir.getAbsolutePath().toLowerCase();
	        	// Example: /data/app/cache/img.png contains /cache at index 9, so it matches. The
	        	// test is a plain substring check, so /data/cachedfiles/x also matches.
	        	if (path.indexOf("/cache") > 0)
	        	{
	        		// The size is read before deleting and is counted even if the delete fails.
	        		totalSize = fileOrDir.length();
	        		fileOrDir.delete();
	        	}
	        }
	        
	        return totalSize;
	    }
}
