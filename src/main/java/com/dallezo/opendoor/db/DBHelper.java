/*
 * Keeps a local SQLite cache of five tables: the signed-in user together with their company fields
 * (Tab_MYUSER), a list of companies (Tab_COMP), user records grouped by compId (Tab_USERINFO),
 * posts filtered by leixing (Tab_GX), and users attached to a post by gongxuId (Tab_GXUSER). Every
 * public method first makes sure the shared db field holds an open writable handle, then runs one
 * query or write on it, so any method may be called first. Read methods copy each cursor column
 * into a bean through its setter, close the cursor, and return a list, or a single bean that may
 * be null. Insert methods delete any row with the same key before inserting, so the tables act as
 * keyed caches even though they declare no keys. closeDB releases the handle, and the next call to
 * any method reopens it.
 */
package com.dallezo.opendoor.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dallezo.opendoor.bean.ComplyBean;
import com.dallezo.opendoor.bean.GongXuBean2;
import com.dallezo.opendoor.bean.UserBean;
import com.dallezo.opendoor.bean.UserInfoBean;

import java.util.ArrayList;

/**
 * Every method shares one SQLiteDatabase handle through the db field, and no method synchronizes
 * on it.
 */
public class DBHelper extends SQLiteOpenHelper {

	/**
	 * Passed to the SQLiteOpenHelper constructor and to deleteDatabase in onUpgrade, so both
	 * always act on the same file; changing the name makes the app start from a new, empty file.
	 */
	private static String dbName = "kmyy.db"; // 手机存储的数据库名字
	/**
	 * Raising this number makes the framework call onUpgrade the next time a database is opened,
	 * and onUpgrade throws away all cached rows.
	 */
	private static final int dbVersion = 1; // 数据库版本

	/**
	 * Starts out null and is filled lazily by whichever method runs first; closeDB sets it back to
	 * null so that the isOpen check in each method reopens it.
	 */
	SQLiteDatabase db = null;

	/**
	 * Used only by onUpgrade to delete the database file.
	 */
	private Context context = null;

	/**
	 * Opens nothing here; SQLiteOpenHelper creates or opens the file on the first
	 * getWritableDatabase call, and on that call runs onCreate if the file is new.
	 */
	public DBHelper(Context context) {
		super(context, dbName, null, dbVersion);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Every column is TEXT and no table has a primary key or unique constraint, so rows stay
		// unique only because each insert method deletes the matching rows first.
		String tablesql = "create table Tab_MYUSER(hangyeId TEXT,hangyeName TEXT,compId TEXT,"
				+ "compAllName TEXT,compName TEXT,compdizhi TEXT,compPhone TEXT,compEmail TEXT,"
				+ "compLogo TEXT,compZhizhao TEXT,compMiaoshu TEXT,compZuzhiMa TEXT,"
				+ "compJuli TEXT,compJuBao TEXT,userId TEXT,userPhone TEXT,userName TEXT,"
				+ "userZhiwu TEXT,userSex TEXT,userData TEXT,"
				+ "userPic TEXT,userContent TEXT,openFireName TEXT,"
				+ "openFirePass TEXT,istel TEXT)";
		db.execSQL(tablesql);
		
		// 创建用户表
				tablesql = "create table Tab_USERINFO(userId TEXT,compId TEXT,gongxuId TEXT,userPhone TEXT,userName TEXT,"
						+ "userZhiwu TEXT,userSex TEXT,userData TEXT,"
						+ "userPic TEXT,userContent TEXT,openFireName TEXT,istel TEXT)";
				db.execSQL(tablesql);
					
					// Holds the same company columns as Tab_MYUSER, plus ismail, and has no user
					// columns.
					tablesql = "create table Tab_COMP(hangyeId TEXT,hangyeName TEXT,compId TEXT,"
							+ "compAllName TEXT,compName TEXT,compdizhi TEXT,compPhone TEXT,compEmail TEXT,"
							+ "compLogo TEXT,compZhizhao TEXT,compMiaoshu TEXT,compZuzhiMa TEXT,"
							+ "compJuli TEXT,compJuBao TEXT,istel TEXT,ismail TEXT)";
					db.execSQL(tablesql);

				
				// Unlike Tab_USERINFO, this table has no istel column, which is why getGXUserData
				// never sets istel.
				tablesql = "create table Tab_GXUSER(gongxuId TEXT,userId TEXT,compId TEXT,"
						+ "userPhone TEXT,userName TEXT,"
						+ "userZhiwu TEXT,userSex TEXT,userData TEXT,"
						+ "userPic TEXT,userContent TEXT,openFireName TEXT)";
				db.execSQL(tablesql);
				
				// Each row mixes the post fields with a copy of the company fields, so reads need
				// no join with Tab_COMP.
				tablesql = "create table Tab_GX(gongxuId TEXT,leixing TEXT,title TEXT,cotent TEXT,time TEXT,date TEXT,hangyeName TEXT,compId TEXT,"
						+ "compAllName TEXT,compName TEXT,"
						+ "compdizhi TEXT,compPhone TEXT,compEmail TEXT,"
						+ "compLogo TEXT,compZhizhao TEXT,compMiaoshu TEXT,compZuzhiMa TEXT,"
						+ "compJuli TEXT,compJuBao TEXT,gxzt TEX,promulgator TEXT,"
						+ "image1 TEXTT,image2 TEXT,"
						+ "image3 TEXT,num TEXT,"
						+ "fbr TEXT)";
				db.execSQL(tablesql);
		
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The framework calls this only when the stored version is lower than dbVersion. Nothing
		// is migrated: the file is deleted and the tables are built again from onCreate.
		if (newVersion > oldVersion) {
			context.deleteDatabase(dbName);
			onCreate(db);
		}
	}

	// 退出用户，清空单位、登录用户和用户信息表
	public void exitUser() {
		// The same lazy-open guard appears in every method. It reopens the handle after closeDB
		// has run or after the handle has been closed somewhere else.
		if (db == null || !db.isOpen()) {
			db = this.getWritableDatabase();
		}
		// A null where clause makes SQLiteDatabase.delete remove every row in the table.
		String whereClause = null;
		String whereArgs[] = null;
		// Tab_COMP, Tab_MYUSER and Tab_USERINFO are emptied here, but Tab_GX and Tab_GXUSER keep
		// their rows across a sign-out.
		db.delete("Tab_COMP", whereClause, whereArgs);
		db.delete("Tab_MYUSER", whereClause, whereArgs);
		db.delete("Tab_USERINFO", whereClause, whereArgs);
	}
	
	
	/**
	 * 从数据库中获取登录用户单位信息
	 */
	public UserBean getUserData(String userId) {
		if (db == null || !db.isOpen()) {
			db = this.getWritableDatabase();
		}
		// Stays null when no row matches, so callers must check for null before using the result.
		UserBean cb = null;

		String sql = "select * from Tab_MYUSER where userId=?";
		// String.valueOf on a null String returns the text "null", so getUserData(null) looks for
		// a row whose userId is literally "null" instead of a SQL NULL.
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(userId) });
		// Each matching row replaces cb, so if several rows ever share a userId, the last row the
		// cursor returns wins; insertUserData normally keeps that count at one.
		while (cursor.moveToNext()) {
			cb = new UserBean();
			cb.setHangyeId(cursor.getString(cursor.getColumnIndex("hangyeId")));
			cb.setHangyeName(cursor.getString(cursor.getColumnIndex("hangyeName")));
			cb.setCompId(cursor.getString(cursor.getColumnIndex("compId")));
			cb.setCompAllName(cursor.getString(cursor.getColumnIndex("compAllName")));
			cb.setCompName(cursor.getString(cursor.getColumnIndex("compName")));
			cb.setCompdizhi(cursor.getString(cursor.getColumnIndex("compdizhi")));
			cb.setCompPhone(cursor.getString(cursor.getColumnIndex("compPhone")));
			cb.setCompEmail(cursor.getString(cursor.getColumnIndex("compEmail")));
			cb.setCompLogo(cursor.getString(cursor.getColumnIndex("compLogo")));
			cb.setCompZhizhao(cursor.getString(cursor
					.getColumnIndex("compZhizhao")));
			cb.setCompMiaoshu(cursor.getString(cursor
					.getColumnIndex("compMiaoshu")));
			cb.setCompZuzhiMa(cursor
					.getString(cursor.getColumnIndex("compZuzhiMa")));
			cb.setCompJuli(cursor.getString(cursor.getColumnIndex("compJuli")));
			cb.setCompJuBao(cursor.getString(cursor.getColumnIndex("compJuBao")));
			cb.setUserId(cursor.getString(cursor.getColumnIndex("userId")));
			cb.setUserPhone(cursor.getString(cursor.getColumnIndex("userPhone")));
			cb.setUserName(cursor.getString(cursor.getColumnIndex("userName")));
			cb.setUserZhiwu(cursor.getString(cursor.getColumnIndex("userZhiwu")));
			cb.setUserSex(cursor.getString(cursor.getColumnIndex("userSex")));
			cb.setUserData(cursor.getString(cursor.getColumnIndex("userData")));
			cb.setUserPic(cursor.getString(cursor.getColumnIndex("userPic")));
			cb.setUserContent(cursor.getString(cursor
					.getColumnIndex("userContent")));
			cb.setOpenFireName(cursor.getString(cursor
					.getColumnIndex("openFireName")));
			cb.setOpenFirePass(cursor.getString(cursor
					.getColumnIndex("openFirePass")));
			cb.setIstel(cursor.getString(cursor.getColumnIndex("istel")));
		}
		// The cursor is closed before returning, and the bean holds only the strings already read
		// from it.
		if (cursor != null) {
			cursor.close();
		}
		return cb;
	}

	/**
	 *  插入登录用户单位信息
	 */
	public void insertUserData(UserBean cb) {
		if (db == null || !db.isOpen()) {
			db = this.getWritableDatabase();
		}
		// Deleting the old row for this userId before the insert turns the insert into a replace.
		// Saving user "5" twice leaves one row, holding the second set of values.
		db.delete("Tab_MYUSER", "userId=?", new String[] { cb.getUserId() });
		// Each key must match a column name in onCreate exactly; SQLiteDatabase.insert reports a
		// failure by returning -1 rather than by throwing.
		ContentValues cv = new ContentValues();
		cv.put("hangyeId", cb.getHangyeId());
		cv.put("hangyeName", cb.getHangyeName());
		cv.put("compId", cb.getCompId());
		cv.put("compAllName", cb.getCompAllName());
		cv.put("compName", cb.getCompName());
		cv.put("compdizhi", cb.getCompdizhi());
		cv.put("compPhone", cb.getCompPhone());
		cv.put("compEmail", cb.getCompEmail());
		cv.put("compLogo", cb.getCompLogo());
		cv.put("compZhizhao", cb.getCompZhizhao());
		cv.put("compMiaoshu", cb.getCompMiaoshu());
		cv.put("compZuzhiMa", cb.getCompZuzhiMa());
		cv.put("compJuli", cb.getCompJuli());
		cv.put("compJuBao", cb.getCompJuBao());
		cv.put("userId", cb.getUserId());
		cv.put("userPhone", cb.getUserPhone());
		cv.put("userName", cb.getUserName());
		cv.put("userZhiwu", cb.getUserZhiwu());
		cv.put("userSex", cb.getUserSex());
		cv.put("userData", cb.getUserData());
		cv.put("userPic", cb.getUserPic());
		cv.put("userContent", cb.getUserContent());
		cv.put("openFireName", cb.getOpenFireName());
		cv.put("openFirePass", cb.getOpenFirePass());
		cv.put("istel", cb.getIstel());
		// The row id returned by insert is ignored, so a failed insert leaves the table without
		// this user, because the delete has already run.
		db.insert("Tab_MYUSER", null, cv);
	}
	
	
	// ------------------------------------------------------------
		// COMP
		// ------------------------------------------------------------
		
		public ArrayList<ComplyBean> getFuJinComData() {
			// Returns every row of Tab_COMP in the order SQLite returns them, with no filter or
			// sorting. The list is empty, never null, when the table has no rows.
			if (db == null || !db.isOpen()) {
				db = this.getWritableDatabase();
			}
			ArrayList<ComplyBean> list = new ArrayList<ComplyBean>();
			String sql = "select * from Tab_COMP";			
			Cursor cursor = db.rawQuery(sql, null);
			while (cursor.moveToNext()) {
				ComplyBean cb = new ComplyBean();
				cb.setHangyeId(cursor.getString(cursor.getColumnIndex("hangyeId")));
				cb.setHangyeName(cursor.getString(cursor.getColumnIndex("hangyeName")));
				cb.setCompId(cursor.getString(cursor.getColumnIndex("compId")));
				cb.setCompAllName(cursor.getString(cursor.getColumnIndex("compAllName")));
				cb.setCompName(cursor.getString(cursor.getColumnIndex("compName")));
				cb.setCompdizhi(cursor.getString(cursor.getColumnIndex("compdizhi")));
				cb.setCompPhone(cursor.getString(cursor.getColumnIndex("compPhone")));
				cb.setCompEmail(cursor.getString(cursor.getColumnIndex("compEmail")));
				cb.setCompLogo(cursor.getString(cursor.getColumnIndex("compLogo")));
				cb.setCompZhizhao(cursor.getString(cursor.getColumnIndex("compZhizhao")));
				cb.setCompMiaoshu(cursor.getString(cursor.getColumnIndex("compMiaoshu")));
				cb.setCompZuzhiMa(cursor.getString(cursor.getColumnIndex("compZuzhiMa")));
				cb.setCompJuli(cursor.getString(cursor.getColumnIndex("compJuli")));
				cb.setCompJuBao(cursor.getString(cursor.getColumnIndex("compJuBao")));
				cb.setIstel(cursor.getString(cursor.getColumnIndex("istel")));
				cb.setIsmail(cursor.getString(cursor.getColumnIndex("ismail")));
				list.add(cb);
			}
			if (cursor != null) {
				cursor.close();
			}
			return list;
		}
		public ComplyBean getComDataById(String compId) {
			// Works like getUserData: returns null when compId is not found, and the last matching
			// row wins. A null compId is searched as the text "null".
			if (db == null || !db.isOpen()) {
				db = this.getWritableDatabase();
			}
			ComplyBean cb = null;
			String sql = "select * from Tab_COMP where compId=?";			
			Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(compId) });
			while (cursor.moveToNext()) {
				cb = new ComplyBean();
				cb.setHangyeId(cursor.getString(cursor.getColumnIndex("hangyeId")));
				cb.setHangyeName(cursor.getString(cursor.getColumnIndex("hangyeName")));
				cb.setCompId(cursor.getString(cursor.getColumnIndex("compId")));
				cb.setCompAllName(cursor.getString(cursor.getColumnIndex("compAllName")));
				cb.setCompName(cursor.getString(cursor.getColumnIndex("compName")));
				cb.setCompdizhi(cursor.getString(cursor.getColumnIndex("compdizhi")));
				cb.setCompPhone(cursor.getString(cursor.getColumnIndex("compPhone")));
				cb.setCompEmail(cursor.getString(cursor.getColumnIndex("compEmail")));
				cb.setCompLogo(cursor.getString(cursor.getColumnIndex("compLogo")));
				cb.setCompZhizhao(cursor.getString(cursor.getColumnIndex("compZhizhao")));
				cb.setCompMiaoshu(cursor.getString(cursor.getColumnIndex("compMiaoshu")));
				cb.setCompZuzhiMa(cursor.getString(cursor.getColumnIndex("compZuzhiMa")));
				cb.setCompJuli(cursor.getString(cursor.getColumnIndex("compJuli")));
				cb.setCompJuBao(cursor.getString(cursor.getColumnIndex("compJuBao")));
				cb.setIstel(cursor.getString(cursor.getColumnIndex("istel")));
				cb.setIsmail(cursor.getString(cursor.getColumnIndex("ismail")));
				
			}
			if (cursor != null) {
				cursor.close();
			}
			return cb;
		}
		public void insertFuJinComData(ComplyBean cb) {
			if (db == null || !db.isOpen()) {
				db = this.getWritableDatabase();
			}
			// Replaces any row with the same compId, so re-saving a company updates its cached row
			// rather than adding a second one.
			db.delete("Tab_COMP", "compId=?", new String[] { cb.getCompId() });
			ContentValues cv = new ContentValues();
			cv.put("hangyeId", cb.getHangyeId());
			cv.put("hangyeName", cb.getHangyeName());
			cv.put("compId", cb.getCompId());
			cv.put("compAllName", cb.getCompAllName());
			cv.put("compName", cb.getCompName());
			cv.put("compdizhi", cb.getCompdizhi());
			cv.put("compPhone", cb.getCompPhone());
			cv.put("compEmail", cb.getCompEmail());
			cv.put("compLogo", cb.getCompLogo());
			cv.put("compZhizhao", cb.getCompZhizhao());
			cv.put("compMiaoshu", cb.getCompMiaoshu());
			cv.put("compZuzhiMa", cb.getCompZuzhiMa());
			cv.put("compJuli", cb.getCompJuli());
			cv.put("compJuBao", cb.getCompJuBao());
			cv.put("istel", cb.getIstel());
			cv.put("ismail", cb.getIsmail());
			db.insert("Tab_COMP", null, cv);
			
		}
		
		public void deleteCompData() {
			// Clears all of Tab_COMP, the same delete that exitUser does as its first step.
			if (db == null || !db.isOpen()) {
				db = this.getWritableDatabase();
			}
			String whereClause = null;
			String whereArgs[] = null;
			db.delete("Tab_COMP", whereClause, whereArgs);
			
		}
		
		// ------------------------------------------------------------
				// USERINFO
				// ------------------------------------------------------------
				public void deleteUserinfoData() {
					// Empties the whole Tab_USERINFO table whatever compId the rows carry.
					if (db == null || !db.isOpen()) {
						db = this.getWritableDatabase();
					}
					String whereClause = null;
					String whereArgs[] = null;
					db.delete("Tab_USERINFO", whereClause, whereArgs);
					
				}
				public ArrayList<UserInfoBean> getUserInfoData(String compId) {
					// Returns every user row stored under compId, or an empty list if there are
					// none.
					if (db == null || !db.isOpen()) {
						db = this.getWritableDatabase();
					}
					ArrayList<UserInfoBean> al = new ArrayList<UserInfoBean>();
					String sql = "select * from Tab_USERINFO where compId=?";			
					Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(compId) });
					while (cursor.moveToNext()) {
						UserInfoBean cb = new UserInfoBean();
						cb.setCompId(cursor.getString(cursor.getColumnIndex("compId")));
						cb.setGongxuId(cursor.getString(cursor.getColumnIndex("gongxuId")));
						cb.setUserId(cursor.getString(cursor.getColumnIndex("userId")));
						cb.setUserPhone(cursor.getString(cursor.getColumnIndex("userPhone")));
						cb.setUserName(cursor.getString(cursor.getColumnIndex("userName")));
						cb.setUserZhiwu(cursor.getString(cursor.getColumnIndex("userZhiwu")));
						cb.setUserSex(cursor.getString(cursor.getColumnIndex("userSex")));
						cb.setUserData(cursor.getString(cursor.getColumnIndex("userData")));
						cb.setUserPic(cursor.getString(cursor.getColumnIndex("userPic")));
						cb.setUserContent(cursor.getString(cursor.getColumnIndex("userContent")));
						cb.setOpenFireName(cursor.getString(cursor.getColumnIndex("openFireName")));
						// Tab_USERINFO does store istel, unlike Tab_GXUSER, so beans read here
						// carry that value.
						cb.setIstel(cursor.getString(cursor.getColumnIndex("istel")));
						
						al.add(cb);
						
						
					}
					if (cursor != null) {
						cursor.close();
					}
					return al;
				}
				public void insertUserInfoData(UserInfoBean cb) {
					if (db == null || !db.isOpen()) {
						db = this.getWritableDatabase();
					}
					// The key is userId alone, not compId. Saving user "7" with compId "A" and
					// then with compId "B" leaves a single row under "B", and getUserInfoData("A")
					// no longer returns that user.
					db.delete("Tab_USERINFO", "userId=?", new String[] { cb.getUserId() });
					ContentValues cv = new ContentValues();
					cv.put("compId", cb.getCompId());
					cv.put("gongxuId", cb.getGongxuId());
					cv.put("userId", cb.getUserId());
					cv.put("userPhone", cb.getUserPhone());
					cv.put("userName", cb.getUserName());
					cv.put("userZhiwu", cb.getUserZhiwu());
					cv.put("userSex", cb.getUserSex());
					cv.put("userData", cb.getUserData());
					cv.put("userPic", cb.getUserPic());
					cv.put("userContent", cb.getUserContent());
					cv.put("openFireName", cb.getOpenFireName());
					cv.put("istel", cb.getIstel());
					
					db.insert("Tab_USERINFO", null, cv);
				}
				
				// ------------------------------------------------------------
				// GX
				// ------------------------------------------------------------
				public ArrayList<GongXuBean2> getGongXuData(String leixing) {
					// Returns the rows whose leixing equals the argument, or an empty list. A null
					// argument becomes the text "null", so it does not select every row.
					if (db == null || !db.isOpen()) {
						db = this.getWritableDatabase();
					}
					ArrayList<GongXuBean2> list = new ArrayList<GongXuBean2>();
					String sql = "select * from Tab_GX where leixing=?";			
					Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(leixing) });
					while (cursor.moveToNext()) {
						GongXuBean2 cb = new GongXuBean2();
						cb.setGongxuId(cursor.getString(cursor.getColumnIndex("gongxuId")));
						cb.setLeixing(cursor.getString(cursor.getColumnIndex("leixing")));
						cb.setTitle(cursor.getString(cursor.getColumnIndex("title")));
						cb.setCotent(cursor.getString(cursor.getColumnIndex("cotent")));
						cb.setTime(cursor.getString(cursor.getColumnIndex("time")));
						cb.setDate(cursor.getString(cursor.getColumnIndex("date")));
						cb.setHangyeName(cursor.getString(cursor.getColumnIndex("hangyeName")));
						cb.setCompId(cursor.getString(cursor.getColumnIndex("compId")));
						cb.setCompAllName(cursor.getString(cursor.getColumnIndex("compAllName")));
						cb.setCompName(cursor.getString(cursor.getColumnIndex("compName")));
						cb.setCompdizhi(cursor.getString(cursor.getColumnIndex("compdizhi")));
						cb.setCompPhone(cursor.getString(cursor.getColumnIndex("compPhone")));
						cb.setCompEmail(cursor.getString(cursor.getColumnIndex("compEmail")));
						cb.setCompLogo(cursor.getString(cursor.getColumnIndex("compLogo")));
						cb.setCompZhizhao(cursor.getString(cursor.getColumnIndex("compZhizhao")));
						cb.setCompMiaoshu(cursor.getString(cursor.getColumnIndex("compMiaoshu")));
						cb.setCompZuzhiMa(cursor.getString(cursor.getColumnIndex("compZuzhiMa")));
						cb.setCompJuli(cursor.getString(cursor.getColumnIndex("compJuli")));
						cb.setCompJuBao(cursor.getString(cursor.getColumnIndex("compJuBao")));
						// gxzt is read with getString like the other columns; the values stored
						// are whatever insertGongXuData put into that column.
						cb.setGxzt(cursor.getString(cursor.getColumnIndex("gxzt")));
						cb.setPromulgator(cursor.getString(cursor.getColumnIndex("promulgator")));
						cb.setImage1(cursor.getString(cursor.getColumnIndex("image1")));
						cb.setImage2(cursor.getString(cursor.getColumnIndex("image2")));
						cb.setImage3(cursor.getString(cursor.getColumnIndex("image3")));
						cb.setNum(cursor.getString(cursor.getColumnIndex("num")));
						cb.setFbr(cursor.getString(cursor.getColumnIndex("fbr")));
						
						list.add(cb);
						}
					if (cursor != null) {
						cursor.close();
					}
					return list;
				}
				
				public void insertGongXuData(GongXuBean2 cb) {
					if (db == null || !db.isOpen()) {
						db = this.getWritableDatabase();
					}
					// The key is gongxuId alone, so re-saving a post under a different leixing
					// moves it out of the old leixing list and into the new one.
					db.delete("Tab_GX", "gongxuId=?", new String[] { cb.getGongxuId() });
					ContentValues cv = new ContentValues();
					cv.put("gongxuId", cb.getGongxuId());
					cv.put("leixing", cb.getLeixing());
					cv.put("title", cb.getTitle());
					cv.put("cotent", cb.getCotent());
					cv.put("time", cb.getTime());
					cv.put("date", cb.getDate());
					cv.put("hangyeName", cb.getHangyeName());
					cv.put("compId", cb.getCompId());
					cv.put("compAllName", cb.getCompAllName());
					cv.put("compName", cb.getCompName());
					cv.put("compdizhi", cb.getCompdizhi());
					cv.put("compPhone", cb.getCompPhone());
					cv.put("compEmail", cb.getCompEmail());
					cv.put("compLogo", cb.getCompLogo());
					cv.put("compZhizhao", cb.getCompZhizhao());
					cv.put("compMiaoshu", cb.getCompMiaoshu());
					cv.put("compZuzhiMa", cb.getCompZuzhiMa());
					cv.put("compJuli", cb.getCompJuli());
					cv.put("compJuBao", cb.getCompJuBao());
					cv.put("gxzt", cb.getGxzt());
					cv.put("promulgator", cb.getPromulgator());
					cv.put("image1", cb.getImage1());
					cv.put("image2", cb.getImage2());
					cv.put("image3", cb.getImage3());
					cv.put("num", cb.getNum());
					cv.put("fbr", cb.getFbr());
					db.insert("Tab_GX", null, cv);
				}
				
				public void deleteGongXUDbData(String leixing){
					// A null leixing empties the whole Tab_GX table; any other value deletes only
					// the rows of that leixing. This differs from getGongXuData, where null is
					// matched as the text "null".
					if (db == null || !db.isOpen()) {
						db = this.getWritableDatabase();
					}if(leixing==null){
						String whereClause = null;
						String whereArgs[] = null;
						db.delete("Tab_GX", whereClause, whereArgs);
					}else{
						db.delete("Tab_GX", "leixing=?", new String[] { leixing });
						
					}
					
				}
				
					// ------------------------------------------------------------
					// GXUSER
					// ------------------------------------------------------------
					public ArrayList<UserInfoBean> getGXUserData(String gongxuId) {
						// Returns the users attached to one gongxuId, or an empty list when none
						// are stored.
						if (db == null || !db.isOpen()) {
							db = this.getWritableDatabase();
						}
						ArrayList<UserInfoBean> list = new ArrayList<UserInfoBean>();
						String sql = "select * from Tab_GXUSER where gongxuId=?";			
						Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(gongxuId) });
						while (cursor.moveToNext()) {
							// Tab_GXUSER has no istel column, so istel on these beans keeps
							// whatever value a new UserInfoBean starts with.
							UserInfoBean cb = new UserInfoBean();
							cb.setGongxuId(cursor.getString(cursor.getColumnIndex("gongxuId")));
							cb.setCompId(cursor.getString(cursor.getColumnIndex("compId")));
							cb.setUserId(cursor.getString(cursor.getColumnIndex("userId")));
							cb.setUserPhone(cursor.getString(cursor.getColumnIndex("userPhone")));
							cb.setUserName(cursor.getString(cursor.getColumnIndex("userName")));
							cb.setUserZhiwu(cursor.getString(cursor.getColumnIndex("userZhiwu")));
							cb.setUserSex(cursor.getString(cursor.getColumnIndex("userSex")));
							cb.setUserData(cursor.getString(cursor.getColumnIndex("userData")));
							cb.setUserPic(cursor.getString(cursor.getColumnIndex("userPic")));
							cb.setUserContent(cursor.getString(cursor.getColumnIndex("userContent")));
							cb.setOpenFireName(cursor.getString(cursor.getColumnIndex("openFireName")));
							
							list.add(cb);
						}
						if (cursor != null) {
							cursor.close();
						}
						return list;
					}
					
					public void insertGXUserData(UserInfoBean cb) {
						if (db == null || !db.isOpen()) {
							db = this.getWritableDatabase();
						}
						// The key is the pair of userId and gongxuId. User "3" saved for posts
						// "10" and "11" keeps two rows, and saving user "3" for post "10" again
						// replaces only the first row.
						db.delete("Tab_GXUSER", "userId=? and gongxuId=?", new String[] { cb.getUserId(),cb.getGongxuId() });
						ContentValues cv = new ContentValues();
						cv.put("gongxuId", cb.getGongxuId());
						cv.put("compId", cb.getCompId());
						cv.put("userId", cb.getUserId());
						cv.put("userPhone", cb.getUserPhone());
						cv.put("userName", cb.getUserName());
						cv.put("userZhiwu", cb.getUserZhiwu());
						cv.put("userSex", cb.getUserSex());
						cv.put("userData", cb.getUserData());
						cv.put("userPic", cb.getUserPic());
						cv.put("userContent", cb.getUserContent());
						cv.put("openFireName", cb.getOpenFireName());
						
						db.insert("Tab_GXUSER", null, cv);
					}

	public void closeDB() {
		// The null check makes a second call a no-op. Setting the field to null lets the next
		// method call reopen the database through its lazy-open guard.
		if (db != null) {
			db.close();
			db = null;
		}
	}

}
