/*
 * Manages the SQLite database "qr_code" at version 100, holding one table of scanned values with
 * type, label and timestamp columns. onCreate builds that table. onUpgrade copies each row's
 * value, type and label into memory, drops the table, rebuilds it through onCreate and inserts the
 * copies back in one transaction. QrCodeHistory calls onUpgrade itself when the stored version is
 * below DATABASE_VERSION.
 */
package com.wellebex.scanninggmu;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Iterator;

public final class QrCodeDbHelper extends SQLiteOpenHelper {
    public static final String COLUMN_BY_NAME_LABEL = "qr_label";
    public static final String COLUMN_QR_TYPE = "qr_type";
    /**
     * QrCodeHistory compares the stored database version against this value to decide whether to
     * run onUpgrade.
     */
    static final int DATABASE_VERSION = 100;
    public static final String ID = "_id";
    public static final String TABLE_NAME = "qii_db";

    public QrCodeDbHelper(Context context) {
        super(context, "qr_code", null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The label column defaults to an empty string and timestamp to the insert time; value and
        // qr_type have no defaults.
        db.execSQL(String.format("CREATE TABLE %s ( %s INTEGER PRIMARY KEY AUTOINCREMENT, %s  TEXT, %s TEXT , %s TEXT DEFAULT '' ,timestamp DATETIME DEFAULT CURRENT_TIMESTAMP )", new Object[]{TABLE_NAME, ID, "value", COLUMN_QR_TYPE, COLUMN_BY_NAME_LABEL}));
        db.setVersion(DATABASE_VERSION);
    }

    // Backs up the existing rows, recreates the table and restores them.
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only value, type and label are kept, so restored rows get fresh _id values from
        // AUTOINCREMENT and new timestamps.
        ArrayList<String[]> rowsDataToBeBackuped = new ArrayList<>();
        Cursor queryResultCursor = db.query(TABLE_NAME, null, null, null, null, null, null);
        if (queryResultCursor != null) {
            if (queryResultCursor.getCount() > 0) {
                queryResultCursor.moveToFirst();
                while (!queryResultCursor.isAfterLast()) {
                    String[] rowData = new String[3];
                    rowData[0] = queryResultCursor.getString(queryResultCursor.getColumnIndex("value"));
                    rowData[1] = queryResultCursor.getString(queryResultCursor.getColumnIndex(COLUMN_QR_TYPE));
                    // An older table may lack the label column, in which case getColumnIndex
                    // returns -1 and the label falls back to the row's value.
                    int labelCol = queryResultCursor.getColumnIndex(COLUMN_BY_NAME_LABEL);
                    if (-1 != labelCol) {
                        rowData[2] = queryResultCursor.getString(labelCol);
                    } else {
                        rowData[2] = rowData[0];
                    }
                    rowsDataToBeBackuped.add(rowData);
                    queryResultCursor.moveToNext();
                }
            }
            queryResultCursor.close();
        }
        // Dropping before onCreate is required, since onCreate uses CREATE TABLE without IF NOT
        // EXISTS.
        db.execSQL("DROP TABLE IF EXISTS qii_db");
        onCreate(db);
        if (!rowsDataToBeBackuped.isEmpty()) {
            // All restored inserts share one transaction; setTransactionSuccessful before
            // endTransaction commits them together.
            db.beginTransaction();
            Iterator it = rowsDataToBeBackuped.iterator();
            while (it.hasNext()) {
                String[] rowData2 = (String[]) it.next();
                ContentValues cv = new ContentValues();
                cv.put("value", rowData2[0]);
                cv.put(COLUMN_QR_TYPE, rowData2[1]);
                cv.put(COLUMN_BY_NAME_LABEL, rowData2[2]);
                // insert reports a failed row by returning -1 rather than throwing, so one bad row
                // does not stop the loop.
                db.insert(TABLE_NAME, ID, cv);
            }
            db.setTransactionSuccessful();
            db.endTransaction();
        }
    }
}
