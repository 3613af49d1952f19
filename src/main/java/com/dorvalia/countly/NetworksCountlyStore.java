package com.dorvalia.countly;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Records kept on the device, one database per appKey, until NetworksCountlyService has sent
 * them. Rows are read and removed in the order they were inserted.
 */
public class NetworksCountlyStore extends SQLiteOpenHelper {
    private static final String TABLE = "events";

    public NetworksCountlyStore(Context context, String appKey) {
        super(context, "networks_countly_" + appKey + ".db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, time INTEGER, event TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public synchronized void insert(StoreEntity entity) {
        ContentValues values = new ContentValues();
        values.put("time", entity.getTime());
        values.put("event", entity.getEvent());
        entity.setId(getWritableDatabase().insert(TABLE, null, values));
    }

    /**
     * The oldest records, at most limit of them.
     */
    public synchronized List<StoreEntity> query(int limit) {
        List<StoreEntity> list = new ArrayList<StoreEntity>();
        Cursor cursor = getReadableDatabase().query(TABLE, null, null, null, null, null, "_id", String.valueOf(limit));
        try {
            while (cursor.moveToNext()) {
                StoreEntity entity = new StoreEntity(cursor.getLong(1));
                entity.setId(cursor.getLong(0));
                entity.setEvent(cursor.getString(2));
                list.add(entity);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * Drops every record up to and including the given one, i.e. a batch that was sent.
     */
    public synchronized void delete(long lastId) {
        getWritableDatabase().delete(TABLE, "_id <= ?", new String[]{String.valueOf(lastId)});
    }
}
