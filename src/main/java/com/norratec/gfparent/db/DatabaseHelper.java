/*
 * Opens the database named by YzConstant.DB_NAME at version 1 and creates the course table the
 * first time the database is opened.
 */
package com.norratec.gfparent.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.norratec.gfparent.utils.YzConstant;

/**
 * The app's local database: the courses cached for the signed-in account.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	private static final int VERSION = 1;

	public DatabaseHelper(Context context) {
		super(context, YzConstant.DB_NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS " + YzConstant.TABLE_NAME
				+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT, scheduleUuid TEXT, courseName TEXT, timeBegin INTEGER, timeEnd INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops the table and rebuilds it empty, so every cached course is
		// discarded.
		db.execSQL("DROP TABLE IF EXISTS " + YzConstant.TABLE_NAME);
		onCreate(db);
	}
}
