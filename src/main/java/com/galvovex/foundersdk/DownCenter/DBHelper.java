/*
 * Opens the SQLite file download.db at schema version 1 and, on first creation, builds two tables:
 * per-thread byte ranges of downloads keyed by url, and records of fonts whose download has
 * finished.
 */
package com.galvovex.foundersdk.DownCenter;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper{

	public DBHelper(Context context) {
		super(context, "download.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		
		// Each row holds one thread's start and end positions for a url, plus how many bytes of
		// that range have completed.
		db.execSQL("create table download_info(_id integer PRIMARY KEY AUTOINCREMENT, thread_id integer, start_pos integer, end_pos integer, complete_size integer,url char)");
		db.execSQL("create table complete_info(_id integer PRIMARY KEY AUTOINCREMENT, font_id integer, name char, size char, version char,imageurl text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}

}
