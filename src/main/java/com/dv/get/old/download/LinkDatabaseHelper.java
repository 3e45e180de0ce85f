/*
 * Opens the database file links.sqlite3 at version 1 and creates a table of an autoincrement _id
 * and one non-null text line per item; onUpgrade runs the same CREATE statement.
 */
package com.dv.get.old.download;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class LinkDatabaseHelper extends SQLiteOpenHelper {

    public LinkDatabaseHelper(final Context context) {
        super(context, "links.sqlite3", null, 1);
    }

    @Override
    public final void onCreate(final SQLiteDatabase db) {
        db.execSQL("CREATE TABLE links (_id INTEGER PRIMARY KEY AUTOINCREMENT, line TEXT NOT NULL);");
    }

    @Override
    public final void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
        db.execSQL("CREATE TABLE links (_id INTEGER PRIMARY KEY AUTOINCREMENT, line TEXT NOT NULL);");
    }
}
