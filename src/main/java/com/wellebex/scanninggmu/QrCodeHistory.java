package com.wellebex.scanninggmu;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import java.util.Locale;

public class QrCodeHistory {
    private static QrCodeHistory instance = null;
    private Context context;
    private SQLiteDatabase database = null;
    private SQLiteOpenHelper dbHelper;

    private QrCodeHistory(Context context) {
        this.context = context;
    }

    public static QrCodeHistory getInstance(Context context) {
        if (instance == null && context != null) {
            instance = new QrCodeHistory(context);
            instance.initDatabase();
        }
        return instance;
    }

    public long saveRecord(String text, int qr_type, String label) {
        long id = 0;
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        Cursor mCursor = null;
        try {
            mCursor = this.database.query(true, QrCodeDbHelper.TABLE_NAME, new String[]{QrCodeDbHelper.ID, "value", "qr_type"}, "value=? AND qr_type=" + qr_type, new String[]{text.replace('\u0000', ' ').trim()}, null, null, null, null);
            if (mCursor == null || mCursor.getCount() <= 0) {
                ContentValues values = new ContentValues();
                values.put("value", text.replace('\u0000', ' ').trim());
                values.put("qr_type", Integer.valueOf(qr_type));
                values.put("qr_label", label);
                id = this.database.insert(QrCodeDbHelper.TABLE_NAME, QrCodeDbHelper.ID, values);
            } else {
                mCursor.moveToFirst();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (mCursor != null) {
                mCursor.close();
            }
        }
        return id;
    }

    public String getLabel(String text, int qr_type) {
        String label = "";
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        Cursor mCursor = null;
        try {
            mCursor = this.database.query(true, QrCodeDbHelper.TABLE_NAME, new String[]{"qr_label"}, "value=? AND qr_type=" + qr_type, new String[]{text.replace('\u0000', ' ').trim()}, null, null, null, null);
            if (mCursor != null && mCursor.getCount() > 0) {
                mCursor.moveToFirst();
                label = mCursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (mCursor != null) {
                mCursor.close();
            }
        }
        return label;
    }

    public void initDatabase() {
        this.dbHelper = new QrCodeDbHelper(this.context);
        this.database = this.dbHelper.getWritableDatabase();
        this.database.setLocale(Locale.CHINESE);
        upgradeIfNeeded();
    }

    public boolean deleteRecord(int _id) {
        return this.database.delete(QrCodeDbHelper.TABLE_NAME, "_id=" + _id, null) > 0;
    }

    public void upgradeIfNeeded() {
        if (this.database.getVersion() < QrCodeDbHelper.DATABASE_VERSION) {
            this.dbHelper.onUpgrade(this.database, this.database.getVersion(), QrCodeDbHelper.DATABASE_VERSION);
        }
    }

    public Cursor queryAll() {
        return this.database.query(QrCodeDbHelper.TABLE_NAME, new String[]{QrCodeDbHelper.ID, "value", "qr_type", "qr_label"}, null, null, null, null, "_id DESC ");
    }
}
