package com.wellebex.quotationbase.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 参数表：每行一个配置项（键、值、说明），保存在应用私有数据库中
 */
public class DBUtils extends SQLiteOpenHelper {

	private static final String DB_NAME = "qii_param.db";
	private static final String TABLE = "param";

	private static DBUtils instance;

	private DBUtils(Context context) {
		super(context.getApplicationContext(), DB_NAME, null, 1);
	}

	/**
	 * The first caller's context is kept, and contexts passed later are ignored.
	 */
	public static synchronized DBUtils getInstance(Context context) {
		if (instance == null) {
			instance = new DBUtils(context);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE + " (name TEXT PRIMARY KEY, value TEXT, description TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * 读取某项的值，无此行时为 null
	 */
	public String getContent(String key) {
		Cursor cursor = getReadableDatabase().query(TABLE, new String[] { "value" }, "name=?",
				new String[] { key }, null, null, null);
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}

	public void insertData(String key, String value, String desc) {
		getWritableDatabase().insert(TABLE, null, toValues(key, value, desc));
	}

	public void updateData(String key, String value, String desc) {
		getWritableDatabase().update(TABLE, toValues(key, value, desc), "name=?", new String[] { key });
	}

	/**
	 * 全部行，第 0 列为键、第 1 列为值；调用方负责关闭
	 */
	public Cursor fetchAllData() {
		return getReadableDatabase().query(TABLE, new String[] { "name", "value" }, null, null, null, null, null);
	}

	public void deleteAllData() {
		getWritableDatabase().delete(TABLE, null, null);
	}

	private static ContentValues toValues(String key, String value, String desc) {
		ContentValues values = new ContentValues();
		values.put("name", key);
		values.put("value", value);
		values.put("description", desc);
		return values;
	}
}
