/*
 * Opens books.sqlite3 at schema version 1. Both the create and the upgrade callback run the same
 * statement, creating the books table of _id and record line.
 */
package com.dv.get.old.download;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class BookDbHelper extends SQLiteOpenHelper
{
	@Override
	public final void onCreate(SQLiteDatabase db)
	{
		db.execSQL("CREATE TABLE books (_id INTEGER PRIMARY KEY AUTOINCREMENT, line TEXT NOT NULL);");
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		db.execSQL("CREATE TABLE books (_id INTEGER PRIMARY KEY AUTOINCREMENT, line TEXT NOT NULL);");
	}

	public BookDbHelper(Context context)
	{
		super(context, "books.sqlite3", null, 1);
	}
}
