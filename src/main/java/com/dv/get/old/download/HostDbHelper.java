/*
 * Opens hosts.sqlite3 at schema version 1 and creates its hosts table: an auto-increment _id plus
 * a non-null line holding one serialized HostEntry.
 */
package com.dv.get.old.download;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class HostDbHelper extends SQLiteOpenHelper {

    public HostDbHelper(Context context) {
        super(context, "hosts.sqlite3", null, 1);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE hosts (_id INTEGER PRIMARY KEY AUTOINCREMENT, line TEXT NOT NULL);");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("CREATE TABLE hosts (_id INTEGER PRIMARY KEY AUTOINCREMENT, line TEXT NOT NULL);");
    }
}
