/*
 * Stores download items as one text row each in the SQLite table links, reading them into LinkList
 * on load and writing them from background threads. Each operation opens the database, does its
 * writes in a single transaction and closes it again. The synchronized methods share the class
 * lock, so their runs never overlap on the shared database field. Rows are matched to items
 * through each item's dbId.
 */
package com.dv.get.old.download;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.download.get.old.AppUtils;

import java.util.ArrayList;
import java.util.Collections;

public final class LinkDatabase {

	private static SQLiteDatabase database;
	private static LinkDatabaseHelper dbHelper;

	public static synchronized void loadLinks() {
		final ArrayList items = new ArrayList();
		if (openDatabase()) {
			try {
				// Rows come back in _id order, which is insertion order; a row that throws or that
				// fromRecord rejects is skipped without stopping the load.
				final Cursor cursor = database.query("links", new String[] { "_id", "line" }, null, null, null, null, "_id");
				for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
					try {
						final DownloadItem item = new DownloadItem();
						item.dbId = cursor.getLong(0);
						if (item.fromRecord(cursor.getString(1))) items.add(item);
					} catch (final Throwable e) {
					}
				}
				cursor.close();
			} catch (final Throwable e) {
			}
			closeDatabase();
			// The sorted items replace LinkList's contents; since the list is cleared first,
			// adding at the front or the back (Pref.downAdd) keeps this order.
			Collections.sort(items);
			LinkList.clearItems();
			LinkList.addAllItems(items);
		}
	}

	public static void insertAsync(final ArrayList items) {
		new InsertThread(items).start();
	}

	public static void updateAllAsync() {
		new UpdateAllThread().start();
	}

	public static void deleteAsync(final ArrayList items) {
		new DeleteThread(items).start();
	}

	private static void closeDatabase() {
		try {
			database.close();
		} catch (final Throwable e) {
		}
	}

	public static void saveLinks(final ArrayList items) {
		// An empty list never opens the database.
		if (items.size() != 0) updateLinks(items);
	}

	private static boolean openDatabase() {
		try {
			if (dbHelper == null) dbHelper = new LinkDatabaseHelper(AppUtils.appContext);
			database = dbHelper.getWritableDatabase();
			return true;
		} catch (final Throwable e) {
			return false;
		}
	}

	static synchronized void insertLinks(final ArrayList items) {
		if (openDatabase()) {
			final ContentValues values = new ContentValues();
			try {
				database.beginTransaction();
				for (DownloadItem item : (ArrayList<DownloadItem>) items) {
					values.put("line", item.toRecord());
					// insert returns the new row id, or -1 on failure, and that becomes the dbId
					// used by later updates and deletes.
					item.dbId = database.insert("links", null, values);
					values.clear();
				}
				database.setTransactionSuccessful();
			} catch (final Throwable e) {
				// The rolled-back rows are gone, so no item keeps their ids.
				for (DownloadItem item : (ArrayList<DownloadItem>) items) item.dbId = -1;
			} finally {
				try {
					// endTransaction commits only if setTransactionSuccessful was reached;
					// otherwise it rolls back every row written in this run.
					database.endTransaction();
				} catch (final Throwable e) {
				}
			}
			closeDatabase();
		}
	}

	static synchronized void deleteLinks(final ArrayList items) {
		if (openDatabase()) {
			final String[] args = new String[1];
			try {
				database.beginTransaction();
				for (DownloadItem item : (ArrayList<DownloadItem>) items) {
					// An item whose dbId is -1 matches no row, so nothing is deleted for it.
					args[0] = String.valueOf(item.dbId);
					database.delete("links", "_id=?", args);
				}
				database.setTransactionSuccessful();
			} catch (final Throwable e) {
			} finally {
				try {
					database.endTransaction();
				} catch (final Throwable e) {
				}
			}
			closeDatabase();
		}
	}

	static synchronized void updateLinks(final ArrayList items) {
		if (openDatabase()) {
			final ContentValues values = new ContentValues();
			final String[] args = new String[1];
			try {
				database.beginTransaction();
				for (DownloadItem item : (ArrayList<DownloadItem>) items) {
					values.put("line", item.toRecord());
					args[0] = String.valueOf(item.dbId);
					// Each row's line is rewritten from the item's current record; an item without
					// a matching row is not inserted.
					database.update("links", values, "_id=?", args);
					values.clear();
				}
				database.setTransactionSuccessful();
			} catch (final Throwable e) {
			} finally {
				try {
					database.endTransaction();
				} catch (final Throwable e) {
				}
			}
			closeDatabase();
		}
	}
}
