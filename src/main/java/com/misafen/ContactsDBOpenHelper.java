/*
 * Creates and versions the local SQLite file that holds user-submitted questions. It has one table
 * with an autoincrement key and text columns for the question, five options, the answer, the
 * explanation, the subject and the submitter. ContactsDataSource shares these column constants and
 * reads and writes rows by these names.
 */
package com.misafen;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class ContactsDBOpenHelper extends SQLiteOpenHelper {

	public static final String TABLE_CONTACTS = "userq";
	public static final String COLUMN_ID = "userqId";
	public static final String COLUMN_USERID = "userdbqId";
	public static final String COLUMN_QUESTIONTEXT = "questiontext";
	public static final String COLUMN_OPTIONA = "optiona";
	public static final String COLUMN_OPTIONB = "optionb";
	public static final String COLUMN_OPTIONC = "optionc";
	public static final String COLUMN_OPTIOND = "optiond";
	public static final String COLUMN_OPTIONE = "optione";
	public static final String COLUMN_CORRECTANSWER = "correctanswer";
	public static final String COLUMN_EXPLANATION = "explanation";
	public static final String COLUMN_SUBJECT = "subject";
	public static final String COLUMN_SUBMITTEDBY = "submittedby";
	private static final String LOGTAG = "MDP";
	private static final String DATABASE_NAME = "userqustions.db" ;
	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade the next time the database is
	 * opened.
	 */
	private static final int DATABASE_VERSION = 1;

	private static final String TABLE_CREATE =
			"CREATE TABLE " + TABLE_CONTACTS + " (" + 
					COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + 
					COLUMN_USERID + " TEXT, " + 
					COLUMN_CORRECTANSWER + " TEXT, " + 
					COLUMN_EXPLANATION + " TEXT, " + 
					COLUMN_QUESTIONTEXT + " TEXT, " + 
					COLUMN_OPTIONA + " TEXT, " + 
					COLUMN_OPTIONB + " TEXT, " + 
					COLUMN_OPTIONC + " TEXT, " + 
					COLUMN_OPTIOND + " TEXT, " + 
					COLUMN_OPTIONE + " TEXT, " + 
					COLUMN_SUBJECT + " TEXT, " + 
					COLUMN_SUBMITTEDBY + " TEXT )";

	
	public ContactsDBOpenHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}


	@Override
	public void onCreate(SQLiteDatabase sqLiteDatabase) {
		// Runs only when the database file does not exist yet, on the first getWritableDatabase or
		// getReadableDatabase call.
		sqLiteDatabase.execSQL(TABLE_CREATE);
		Log.i(LOGTAG,"Table  created");
	}

	@Override
	public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
		// Upgrades keep no data. The table is dropped and rebuilt empty, so every stored question
		// is lost.
		sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_CONTACTS);
		onCreate(sqLiteDatabase);
	}

}
