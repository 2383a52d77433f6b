/*
 * Keeps a local copy of the friend list in one SQLite table, storing each friend as Gson JSON
 * under its userId. insertFrendData deletes any row with the same userId before inserting, so
 * repeated saves replace rather than duplicate. clearAll empties the table.
 */
package com.dallezo.opendoor.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dallezo.opendoor.bean.FrendBean;
import com.google.gson.Gson;

/**
 * 伙伴列表的本地副本，每个伙伴一行
 */
public class FrendDB extends SQLiteOpenHelper {

	private static final String TABLE = "Tab_FREND";

	public FrendDB(Context context) {
		super(context, "frend.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table " + TABLE + "(userId TEXT,json TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void insertFrendData(FrendBean bean) {
		SQLiteDatabase db = getWritableDatabase();
		// Deleting first keeps at most one row per userId, since the table has no unique key to
		// enforce this.
		db.delete(TABLE, "userId=?", new String[] { bean.getUserId() });
		ContentValues values = new ContentValues();
		values.put("userId", bean.getUserId());
		// The whole bean is stored as JSON, so new FrendBean fields are kept without a schema
		// change.
		values.put("json", new Gson().toJson(bean));
		db.insert(TABLE, null, values);
	}

	/**
	 * 删除一个伙伴；本地只存当前用户的伙伴，myUserId 只用于对应调用方
	 */
	public void deleteFrendData(String myUserId, String friendUserId) {
		getWritableDatabase().delete(TABLE, "userId=?", new String[] { friendUserId });
	}

	public void clearAll() {
		getWritableDatabase().delete(TABLE, null, null);
	}

	public void closeDB() {
		close();
	}
}
