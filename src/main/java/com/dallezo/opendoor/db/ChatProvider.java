/*
 * Stores chat messages in a single SQLite table and exposes them through the ContentProvider
 * interface. Every query, insert, update and delete targets that one table whatever Uri is passed
 * in. Each write calls notifyChange on CONTENT_URI, which reaches the cursors registered in query.
 * The database helper is created in onCreate, and the database is opened on first access.
 */
package com.dallezo.opendoor.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * 聊天记录：每条收发的消息一行（jid 对方，date 时间，from_me 1为自己发出，message 内容，read 1为已读）
 */
public class ChatProvider extends ContentProvider {

	public static final String AUTHORITY = "com.dallezo.opendoor.provider.Chats";
	public static final String TABLE_NAME = "chats";
	/**
	 * The single notification Uri for the whole table. insert builds row Uris by appending the row
	 * id to it.
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME);

	private SQLiteOpenHelper mOpenHelper;

	@Override
	public boolean onCreate() {
		mOpenHelper = new ChatDatabaseHelper(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// With no sort order given, rows come back oldest first, and _id breaks ties between
		// messages that share a date.
		Cursor cursor = mOpenHelper.getReadableDatabase().query(TABLE_NAME, projection, selection, selectionArgs, null, null,
				sortOrder == null ? "date ASC, _id ASC" : sortOrder);
		// Registers the cursor on CONTENT_URI so that the notifyChange calls in insert, update and
		// delete reach its observers.
		cursor.setNotificationUri(getContext().getContentResolver(), CONTENT_URI);
		return cursor;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long rowId = mOpenHelper.getWritableDatabase().insert(TABLE_NAME, null, values);
		Uri rowUri = ContentUris.withAppendedId(CONTENT_URI, rowId);
		getContext().getContentResolver().notifyChange(CONTENT_URI, null);
		return rowUri;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int count = mOpenHelper.getWritableDatabase().delete(TABLE_NAME, selection, selectionArgs);
		getContext().getContentResolver().notifyChange(CONTENT_URI, null);
		return count;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int count = mOpenHelper.getWritableDatabase().update(TABLE_NAME, values, selection, selectionArgs);
		getContext().getContentResolver().notifyChange(CONTENT_URI, null);
		return count;
	}

	@Override
	public String getType(Uri uri) {
		// Every Uri reports the same directory MIME type, because only one table exists.
		return "vnd.android.cursor.dir/vnd.opendoor.chat";
	}

	private static class ChatDatabaseHelper extends SQLiteOpenHelper {

		ChatDatabaseHelper(Context context) {
			// Schema version 1. onUpgrade does nothing, so raising this number alone would not
			// change the existing table.
			super(context, "chat.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// _id AUTOINCREMENT keeps ids rising, which the default sort relies on to order rows
			// with the same date.
			db.execSQL("CREATE TABLE " + TABLE_NAME + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ " date INTEGER, from_me INTEGER, jid TEXT, message TEXT, read INTEGER)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
