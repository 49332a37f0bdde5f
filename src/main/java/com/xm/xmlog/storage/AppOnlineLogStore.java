/*
 * Stores app-level online-time records as opaque text in xm_app_online_log. insertContent appends
 * a row stamped with the current time, getContents returns every stored content oldest first as
 * one JSON array, and deleteOldest trims rows from the low-id end. Each call opens and closes the
 * shared LogDbHelper connection, and errors are printed and swallowed.
 */
package com.xm.xmlog.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;

public class AppOnlineLogStore {
    /**
     * Two spaces separate date and time in the stored date text.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");

    private static AppOnlineLogStore instance;

    private LogDbHelper dbHelper;

    private AppOnlineLogStore(Context context) {
        dbHelper = LogDbHelper.getInstance(context);
    }

    public static AppOnlineLogStore getInstance(Context context) {
        if (instance == null) {
            synchronized (AppOnlineLogStore.class) {
                if (instance == null) {
                    instance = new AppOnlineLogStore(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public synchronized void insertContent(String content) {
        try {
            SQLiteDatabase db = dbHelper.openDatabase();
            long timestamp = System.currentTimeMillis();
            ContentValues values = new ContentValues();
            values.put("date", sdf.format(new Date(timestamp)));
            values.put("timestamp", timestamp);
            values.put("content", content);
            db.insert("xm_app_online_log", null, values);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != dbHelper) {
                dbHelper.closeDatabase();
            }
        }
    }

    /**
     * Reads the whole table with no limit. Each content is added as a JSON string element rather
     * than parsed, so a stored {"a":1} appears quoted and escaped in the array's output.
     */
    public JSONArray getContents() {
        JSONArray jsonArray = new JSONArray();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = dbHelper.openDatabase();
            String sql = "select content from " + "xm_app_online_log" + " order by id";
            cursor = db.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                String content = cursor.getString(cursor.getColumnIndex("content"));
                jsonArray.put(content);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
            }
            if (null != dbHelper) {
                dbHelper.closeDatabase();
            }
        }
        return jsonArray;
    }

    /**
     * Deleting by ascending id removes the rows that getContents listed first. Passing that
     * array's length clears exactly what was read, provided nothing else was deleted in between.
     */
    public synchronized void deleteOldest(int count) {
        try {
            SQLiteDatabase db = dbHelper.openDatabase();
            String sql = "delete from xm_app_online_log where id in (select id from xm_app_online_log order by id asc limit " + count + ")";
            db.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != dbHelper) {
                dbHelper.closeDatabase();
            }
        }
    }
}
