/*
 * Stores chat messages per local account in one SQLite table. Each row holds the message as Gson
 * JSON, plus the owner, partner, two user ids and a read flag for querying. saveMsg appends rows,
 * the conversation list takes the newest row per partner, unread counts come from isread 0, and
 * updateChat marks a conversation read. Rows can be deleted by owner or by the pair of user ids
 * copied from the bean.
 */
package com.dallezo.opendoor.db;

import java.util.ArrayList;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dallezo.opendoor.bean.MessageBean;
import com.google.gson.Gson;

/**
 * 会话消息库：owner 为本机用户的openFireName，partner 为对方的openFireName，isread 0 为未读
 */
public class MessageDB extends SQLiteOpenHelper {

	private static final String TABLE = "Tab_MSG";
	/**
	 * One shared instance serves every call; Gson instances are thread-safe.
	 */
	private static final Gson gson = new Gson();

	public MessageDB(Context context) {
		super(context, "message.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table " + TABLE + "(_id INTEGER PRIMARY KEY AUTOINCREMENT,owner TEXT,partner TEXT,"
				+ "comId TEXT,myId TEXT,isread INTEGER,json TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * 保存一条收到(read为false)或发出(read为true)的消息
	 */
	public void saveMsg(String owner, String partner, MessageBean bean, boolean read) {
		ContentValues values = new ContentValues();
		values.put("owner", owner);
		values.put("partner", partner);
		values.put("comId", bean.getComId());
		values.put("myId", bean.getMyId());
		// Stored as 1 or 0 because SQLite has no boolean type; the unread count matches 0.
		values.put("isread", read ? 1 : 0);
		values.put("json", gson.toJson(bean));
		getWritableDatabase().insert(TABLE, null, values);
	}

	/**
	 * 每个会话对象的最后一条消息，最新的在前
	 */
	public ArrayList<MessageBean> getChatPersonData(String owner) {
		ArrayList<MessageBean> list = new ArrayList<MessageBean>();
		// The subquery takes the largest _id per partner, which is the latest saved message; for
		// example, rows 3 and 7 with partner A give 7. The outer query then lists those rows
		// newest first.
		Cursor cursor = getReadableDatabase().rawQuery("select json from " + TABLE + " where _id in (select max(_id) from "
				+ TABLE + " where owner=? group by partner) order by _id desc", new String[] { owner });
		while (cursor.moveToNext()) {
			list.add(gson.fromJson(cursor.getString(0), MessageBean.class));
		}
		cursor.close();
		return list;
	}

	/**
	 * 与某人的未读消息条数
	 */
	public int getSomeOneChatCount(String owner, String partner) {
		Cursor cursor = getReadableDatabase().rawQuery("select count(*) from " + TABLE + " where owner=? and partner=? and isread=0",
				new String[] { owner, partner });
		// count(*) always returns exactly one row, so moveToFirst needs no check.
		cursor.moveToFirst();
		int count = cursor.getInt(0);
		cursor.close();
		return count;
	}

	/**
	 * 把与某人的消息标为已读
	 */
	public void updateChat(String owner, String partner) {
		ContentValues values = new ContentValues();
		values.put("isread", 1);
		// Marks every stored message with this partner as read, including messages this user sent.
		getWritableDatabase().update(TABLE, values, "owner=? and partner=?", new String[] { owner, partner });
	}

	/**
	 * 删除某用户的会话，owner为null时全部删除
	 */
	public void deleteChatData(String owner) {
		if (owner == null) {
			getWritableDatabase().delete(TABLE, null, null);
		} else {
			getWritableDatabase().delete(TABLE, "owner=?", new String[] { owner });
		}
	}

	/**
	 * 按双方的用户id删除两人之间的消息
	 */
	public void deleteSomeOneChatData(String myUserId, String otherUserId) {
		// Matches messages in both directions: comId holds one side's id and myId the other, so
		// both orderings are deleted.
		getWritableDatabase().delete(TABLE, "(comId=? and myId=?) or (comId=? and myId=?)",
				new String[] { otherUserId, myUserId, myUserId, otherUserId });
	}

	public void closeDB() {
		close();
	}
}
