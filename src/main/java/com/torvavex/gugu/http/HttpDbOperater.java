/*
 * SQLite-backed cache that keeps, for each url, the last stored reply text and the time it was
 * saved. It works through one shared instance whose SQLiteOpenHelper creates the http_data table
 * on first use, and both calls are synchronized on that instance.
 */
package com.torvavex.gugu.http;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * http数据缓存：每个url保存最后一次成功返回的内容，请求失败时取出
 */
public class HttpDbOperater {

	private static final String DB_NAME = "http_cache.db";
	private static final int DB_VERSION = 1;
	private static final String TABLE = "http_data";

	private static HttpDbOperater mHttpDbOperater;
	private SQLiteOpenHelper mDbHelper;

	public static HttpDbOperater getDbOperater(Context context) {
		if (mHttpDbOperater == null) {
			mHttpDbOperater = new HttpDbOperater(context);
		}
		return mHttpDbOperater;
	}

	private HttpDbOperater(Context context) {
		mDbHelper = new SQLiteOpenHelper(context, DB_NAME, null, DB_VERSION) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				// url is the primary key, so each url has at most one row; time holds
				// milliseconds.
				db.execSQL("CREATE TABLE " + TABLE
						+ " (url TEXT PRIMARY KEY, data TEXT, time INTEGER)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	/**
	 * 保存url的返回内容
	 * @param isReplace true时覆盖该url已有的内容，false时只在没有记录时保存
	 */
	public synchronized void insertHttpData(String url, String data, boolean isReplace) {
		ContentValues values = new ContentValues();
		values.put("url", url);
		values.put("data", data);
		values.put("time", System.currentTimeMillis());
		// Replace swaps an existing row for the new data and time; ignore leaves an existing row
		// as it is, and the call then does nothing.
		mDbHelper.getWritableDatabase().insertWithOnConflict(TABLE, null, values,
				isReplace ? SQLiteDatabase.CONFLICT_REPLACE : SQLiteDatabase.CONFLICT_IGNORE);
	}

	/**
	 * 取出url最后一次保存的内容，没有时返回null
	 */
	public synchronized String getHttpData(String url) {
		Cursor cursor = mDbHelper.getReadableDatabase().query(TABLE, new String[] { "data" },
				"url = ?", new String[] { url }, null, null, null);
		try {
			// The primary key allows at most one row, so the first row is the answer; the cursor
			// is closed even if reading fails.
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}
}
