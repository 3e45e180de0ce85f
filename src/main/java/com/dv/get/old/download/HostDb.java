/*
 * Persists host rules (HostEntry) in the hosts table of an SQLite database, one text line per row,
 * and loads them into HostRules. Each operation opens the database through a lazily created
 * HostDbHelper, does its work, and closes it again; the static synchronized methods stop these
 * open-close sequences from overlapping. The Async methods start threads that call insertAll,
 * updateAll or deleteEntry. loadAll replaces the whole HostRules list with the stored rows, sorted
 * by their saved sortOrder.
 */
package com.dv.get.old.download;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.download.get.old.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public final class HostDb {
    /**
     * Reassigned by each openDb and closed by closeDb; it is used only inside the class-locked
     * methods.
     */
    private static SQLiteDatabase db;
    private static HostDbHelper helper;
    
    
    public static synchronized void loadAll() {
        ArrayList list = new ArrayList();
        if (openDb()) {
            try {
                Cursor cursor = db.query("hosts", new String[] {"_id", "line"}, null, null, null, null, "_id");
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    // A row that fails to parse is skipped; the finally still advances the cursor,
                    // so the loop cannot stall on it.
                    try {
                        HostEntry entry = new HostEntry();
                        entry.id = cursor.getLong(0);
                        entry.fromRecord(cursor.getString(1));
                        list.add(entry);
                    } catch (Throwable e) {
                    } finally {
                        cursor.moveToNext();
                    }
                }
                cursor.close();
            } catch (Throwable e) {
            }
            closeDb();
            // Rows read in _id order are sorted by stored sortOrder before replacing HostRules; if
            // the database cannot be opened, HostRules is left as it was.
            Collections.sort(list);
            HostRules.clear();
            HostRules.addAll(list);
        }
    }
    
    public static void addAsync(HostEntry entry) {
        ArrayList list = new ArrayList();
        list.add(entry);
        addAllAsync(list);
    }
    
    public static void addAllAsync(ArrayList list) {
        new HostInsertThread(list).start();
    }
    
    public static void updateAllAsync() {
        new HostUpdateThread().start();
    }
    
    public static void deleteAsync(HostEntry entry) {
        new HostDeleteThread(entry).start();
    }
    
    static synchronized void insertAll(ArrayList entries) {
        if (openDb()) {
            ContentValues values = new ContentValues();
            try {
                // One transaction covers the batch: rows are committed only if the loop reaches
                // setTransactionSuccessful, and an exception rolls them all back.
                db.beginTransaction();
                Iterator iterator = entries.iterator();
                while (iterator.hasNext()) {
                    HostEntry entry = (HostEntry) iterator.next();
                    if (entry == null) {
                        continue;
                    }
                    values.put("line", entry.toRecord());
                    // Stores the new row id on the entry so updateAll and deleteEntry can find the
                    // row; SQLiteDatabase.insert returns -1 on failure.
                    entry.id = db.insert("hosts", null, values);
                    values.clear();
                }
                db.setTransactionSuccessful();
            } finally {
                try {
                    db.endTransaction();
                } catch (Throwable ignored) {
                }
            }
            closeDb();
        }
    }
    
    private static void closeDb() {
        try {
            db.close();
        } catch (Throwable ignored) {
        }
    }
    
    static synchronized void deleteEntry(HostEntry entry) {
        if (openDb()) {
            try {
                db.beginTransaction();
                if (entry != null) {
                    // A null entry deletes nothing but still commits an empty transaction.
                    db.delete("hosts", "_id=?", new String[] {String.valueOf(entry.id)});
                }
                db.setTransactionSuccessful();
            } finally {
                try {
                    db.endTransaction();
                } catch (Throwable ignored) {
                }
            }
            closeDb();
        }
    }
    
    private static boolean openDb() {
        try {
            if (helper == null) {
                helper = new HostDbHelper(AppUtils.appContext);
            }
            db = helper.getWritableDatabase();
            return true;
        } catch (Throwable t) {
            return false;
        }
    }
    
    static synchronized void updateAll() {
        if (openDb()) {
            ContentValues values = new ContentValues();
            try {
                db.beginTransaction();
                // Rewrites every in-memory rule by id; an entry still at id -1 matches no row, so
                // nothing is written for it.
                ArrayList list = HostRules.snapshot();
                Iterator iterator = list.iterator();
                while (iterator.hasNext()) {
                    HostEntry entry = (HostEntry) iterator.next();
                    if (entry == null) {
                        continue;
                    }
                    values.put("line", entry.toRecord());
                    db.update("hosts", values, "_id=?", new String[] {String.valueOf(entry.id)});
                    values.clear();
                }
                db.setTransactionSuccessful();
            } finally {
                try {
                    db.endTransaction();
                } catch (Throwable ignored) {
                }
            }
            closeDb();
        }
    }
}
