/*
 * Stores and reads user-submitted questions in the SQLite table defined by ContactsDBOpenHelper,
 * mapping UserQuestions objects to rows and back. open must run before create, findAll or
 * findFiltered, because those methods use the database field that open sets. delete fetches the
 * writable database itself. Both finders pass their cursor to cursorToList, which builds one
 * UserQuestions per row, and the finder closes the cursor afterwards.
 */
package com.misafen;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ContactsDataSource {
			
			// Database fields
			SQLiteDatabase database;
			SQLiteOpenHelper dbhelper;
			/**
			 * Repeats the helper's table name. The two values must stay equal, or inserts and
			 * queries will target a table that does not exist.
			 */
			public static final String TABLE_CONTACTS = "userq";

			public static final String LOGTAG="MDP";
			/**
			 * COLUMN_ID is queried but never read back, so row keys do not reach UserQuestions.
			 */
			private static final String[] allColumns =
			    { ContactsDBOpenHelper.COLUMN_ID,
				ContactsDBOpenHelper.COLUMN_USERID,
				ContactsDBOpenHelper.COLUMN_QUESTIONTEXT,
				ContactsDBOpenHelper.COLUMN_OPTIONA,
				ContactsDBOpenHelper.COLUMN_OPTIONB,
				ContactsDBOpenHelper.COLUMN_OPTIONC,
				ContactsDBOpenHelper.COLUMN_OPTIOND,
				ContactsDBOpenHelper.COLUMN_OPTIONE,
				ContactsDBOpenHelper.COLUMN_CORRECTANSWER,
				ContactsDBOpenHelper.COLUMN_EXPLANATION,
				ContactsDBOpenHelper.COLUMN_SUBMITTEDBY,
				ContactsDBOpenHelper.COLUMN_SUBJECT};

			
			public ContactsDataSource(Context context){
				dbhelper = new ContactsDBOpenHelper(context);
			}
			
			public void open(){
				Log.i(LOGTAG,"Database opened");
				database = dbhelper.getWritableDatabase();
			}

			public void close(){
				Log.i(LOGTAG,"Database closed");
				// Closing the helper also closes the database it handed out, so the database field
				// cannot be used until open runs again.
				dbhelper.close();
			}

			public void create(UserQuestions contact){
				ContentValues values = new ContentValues();
				values.put(ContactsDBOpenHelper.COLUMN_USERID, contact.getId());
				values.put(ContactsDBOpenHelper.COLUMN_QUESTIONTEXT, contact.getQuestiontext());
				values.put(ContactsDBOpenHelper.COLUMN_OPTIONA, contact.getOptiona());
				values.put(ContactsDBOpenHelper.COLUMN_OPTIONB, contact.getOptionb());
				values.put(ContactsDBOpenHelper.COLUMN_OPTIONC, contact.getOptionc());
				values.put(ContactsDBOpenHelper.COLUMN_OPTIOND, contact.getOptiond());
				values.put(ContactsDBOpenHelper.COLUMN_OPTIONE, contact.getOptione());
				values.put(ContactsDBOpenHelper.COLUMN_EXPLANATION, contact.getExplanation());
				values.put(ContactsDBOpenHelper.COLUMN_CORRECTANSWER, contact.getCorrectanswer());
				values.put(ContactsDBOpenHelper.COLUMN_SUBJECT, contact.getSubject());
				values.put(ContactsDBOpenHelper.COLUMN_SUBMITTEDBY, contact.getSubmittedby());
				// The explanation column is passed as the null column hack, which matters only
				// when values is empty; here every column is always put. The returned row id, or
				// -1 on failure, is ignored.
				database.insert(TABLE_CONTACTS, ContactsDBOpenHelper.COLUMN_EXPLANATION, values);
			}

			public List<UserQuestions> findAll(){
				Cursor cursor = database.query(TABLE_CONTACTS, allColumns, null, null, null, null, null);
				Log.i(LOGTAG, "Returned " + cursor.getCount() + " rows" );
				List<UserQuestions> contacts = cursorToList(cursor);        
				cursor.close();
				return contacts;    
			}

			public List<UserQuestions> findFiltered(String email){
				// The email is bound as a selection argument, so it must equal the submittedby
				// value exactly and is never spliced into the SQL text.
				Cursor cursor = database.query(TABLE_CONTACTS, allColumns, ContactsDBOpenHelper.COLUMN_SUBMITTEDBY + " = ?", new String[] {email}, null, null, null);
				Log.i(LOGTAG, "Returned " + cursor.getCount() + " rows" );
				List<UserQuestions> contacts = cursorToList(cursor);        
				cursor.close();
				return contacts;    
			}

			private List<UserQuestions> cursorToList(Cursor cursor) {
				List<UserQuestions> contacts = new ArrayList<>();
				// Columns are looked up by name, so their order in allColumns does not matter. A
				// fresh cursor sits before the first row, which lets moveToNext visit every row.
				// With zero rows the list comes back empty.
				if(cursor.getCount()>0){
					while(cursor.moveToNext()){
						UserQuestions contact = new UserQuestions();
						contact.setId(cursor.getString(cursor.getColumnIndex(ContactsDBOpenHelper.COLUMN_USERID)));
						contact.setQuestiontext(cursor.getString(cursor.getColumnIndex(ContactsDBOpenHelper.COLUMN_QUESTIONTEXT)));
						contact.setOptiona(cursor.getString(cursor.getColumnIndex(ContactsDBOpenHelper.COLUMN_OPTIONA)));
						contact.setOptionb(cursor.getString(cursor.getColumnIndex(ContactsDBOpenHelper.COLUMN_OPTIONB)));
						contact.setOptionc(cursor.getString(cursor.getColumnIndex(ContactsDBOpenHelper.COLUMN_OPTIONC)));
						contact.setOptiond(cursor.getString(cursor.getColumnIndex(ContactsDBOpenHelper.COLUMN_OPTIOND)));
						contact.setOptione(cursor.getString(cursor.getColumnIndex(ContactsDBOpenHelper.COLUMN_OPTIONE)));
						contact.setCorrectanswer(cursor.getString(cursor.getColumnIndex(ContactsDBOpenHelper.COLUMN_CORRECTANSWER)));
						contact.setExplanation(cursor.getString(cursor.getColumnIndex(ContactsDBOpenHelper.COLUMN_EXPLANATION)));
						contact.setSubject(cursor.getString(cursor.getColumnIndex(ContactsDBOpenHelper.COLUMN_SUBJECT)));
						contact.setSubmittedby(cursor.getString(cursor.getColumnIndex(ContactsDBOpenHelper.COLUMN_SUBMITTEDBY)));
						contacts.add(contact);
					}
				}
				return contacts;
			}
			
			
			
			public void delete()
			{
				database = dbhelper.getWritableDatabase();
				// A null where clause removes every row. SQLite does not reset the autoincrement
				// counter, so new keys continue from the old highest value.
				database.delete(TABLE_CONTACTS, null, null);

			}
	        
}
