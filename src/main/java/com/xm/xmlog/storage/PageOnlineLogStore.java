/*
 * Stores page-level online-time records as opaque text in xm_page_online_log and serves them in
 * oldest-first batches. getCount sizes the backlog, getContents(count) returns up to count
 * contents as a JSON array, and deleteOldest(count) removes that same slice. All methods open and
 * close the shared LogDbHelper connection and print and swallow errors.
 */
package com.xm.xmlog.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;

public class PageOnlineLogStore {
    /**
     * Produces text with two spaces between date and time for the date column.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");

    private static PageOnlineLogStore instance;

    private LogDbHelper dbHelper;

    private PageOnlineLogStore(Context context) {
        dbHelper = LogDbHelper.getInstance(context);
    }

    public static PageOnlineLogStore getInstance(Context context) {
        if (instance == null) {
            synchronized (PageOnlineLogStore.class) {
                if (instance == null) {
                    instance = new PageOnlineLogStore(context.getApplicationContext());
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
            db.insert("xm_page_online_log", null, values);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != dbHelper) {
                dbHelper.closeDatabase();
            }
        }
    }

    /**
     * Returns 0 both for an empty table and when the query fails, so callers cannot tell the two
     * cases apart.
     */
    public int getCount() {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = dbHelper.openDatabase();
            String sql = "select count(*) from " + "xm_page_online_log";
            cursor = db.rawQuery(sql, null);
            if (cursor.moveToFirst()) {
                return cursor.getInt(0);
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
        return 0;
    }

    public JSONArray getContents(int count) {
        JSONArray jsonArray = new JSONArray();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = dbHelper.openDatabase();
            String sql = "select content from " + "xm_page_online_log" + " order by id asc limit  ? ";
            // The limit is bound as a string parameter. With count 3 and five rows, the contents
            // of the three lowest ids come back in ascending order.
            cursor = db.rawQuery(sql, new String[]{String.valueOf(count)});
            while (cursor.moveToNext()) {
                String content = cursor.getString(cursor.getColumnIndex("content"));
                // Each content goes in as a JSON string element, not as parsed JSON.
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

    public synchronized void deleteOldest(int count) {
        try {
            SQLiteDatabase db = dbHelper.openDatabase();
            // Since AUTOINCREMENT gives every new row a larger id, passing the count just read
            // removes exactly the rows getContents returned, even if inserts happened meanwhile,
            // as long as nothing else was deleted.
            String sql = "delete from xm_page_online_log where id in (select id from xm_page_online_log order by id asc limit " + count + ")";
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
