/*
 * Opens the app's SQLite file and creates two tables the first time it is opened. heading_icon
 * takes its column names from DataHeadingIcon, and favorite stores a favorited flag per company
 * and search term.
 */
package com.quabetix.designwizards.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "designwizards.db";
	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade on the next open, which discards
	 * all stored rows.
	 */
	private static final int DATABASE_VERSION = 1;

	/**
	 * An INTEGER PRIMARY KEY column aliases the SQLite rowid, so _id is assigned automatically
	 * when an insert leaves it out.
	 */
	private static final String CREATE_TABLE_HEADER_ICON = "CREATE TABLE "
			+ DataHeadingIcon.TABLE_HEADER_ICON + "("
			+ DataHeadingIcon.COLUMN_ID + " INTEGER PRIMARY KEY,"
			+ DataHeadingIcon.COLUMN_LABLE + " TEXT NOT NULL,"
			+ DataHeadingIcon.COLUMN_SEARCH_TERM + " TEST NOT NULL,"
			+ DataHeadingIcon.COLUMN_ICON + " TEXT)";
	
	/**
	 * The composite key allows one row per company and search term pair; inserting the same pair
	 * again conflicts.
	 */
	private static final String CREATE_TABLE_FAVORITE = "CREATE TABLE favorite("
			+ "company_id INTEGER, "
			+ "search_term TEXT, "
			+ "is_favorited INTEGER, "
			+ "PRIMARY KEY(company_id,search_term))";

	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_TABLE_HEADER_ICON);
		db.execSQL(CREATE_TABLE_FAVORITE);

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drops both tables and creates them again empty.
		db.execSQL("DROP TABLE IF EXISTS " + DataHeadingIcon.TABLE_HEADER_ICON);
		db.execSQL("DROP TABLE IF EXISTS favorite");
		onCreate(db);
	}
}
