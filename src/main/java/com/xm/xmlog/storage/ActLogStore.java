/*
 * Persists activity log entries in the xm_app_act_log table and reads them back. insert appends a
 * row, getCount and queryEntries look at the oldest rows by id, and deleteOldest removes that same
 * oldest slice. Every method opens the shared LogDbHelper connection and closes it in finally,
 * relying on the helper's use count so that concurrent calls share one database handle. Failures
 * are printed and swallowed, giving 0, an empty or partial list, or no change.
 */
package com.xm.xmlog.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import com.xm.xmlog.entry.ActLogEntry;

public class ActLogStore {
    /**
     * The output has two spaces between date and time and is stored as readable text in the date
     * column, alongside the numeric timestamp.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");

    private static ActLogStore instance;

    private LogDbHelper dbHelper;

    private ActLogStore(Context context) {
        dbHelper = LogDbHelper.getInstance(context);
    }

    public static ActLogStore getInstance(Context context) {
        if (instance == null) {
            synchronized (ActLogStore.class) {
                if (instance == null) {
                    // The application context is kept so that the singleton does not hold on to an
                    // Activity.
                    instance = new ActLogStore(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public synchronized void insert(ActLogEntry entry) {
        try {
            SQLiteDatabase db = dbHelper.openDatabase();
            // The row's timestamp and date come from the time of insertion; the entry's own
            // timestamp is not written.
            long timestamp = System.currentTimeMillis();
            ContentValues values = new ContentValues();
            values.put("date", sdf.format(new Date(timestamp)));
            values.put("timestamp", timestamp);
            values.put("actentryid", entry.getActEntryId());
            values.put("entrytype", entry.getEntryType());
            values.put("actid", entry.getActId());
            values.put("subactid", entry.getSubActId());
            values.put("materialid", entry.getMaterialId());
            values.put("type", entry.getType());
            db.insert("xm_app_act_log", null, values);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != dbHelper) {
                dbHelper.closeDatabase();
            }
        }
    }

    public int getCount() {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = dbHelper.openDatabase();
            String sql = "select count(*) from " + "xm_app_act_log";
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

    public List<ActLogEntry> queryEntries(int count) {
        List<ActLogEntry> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = dbHelper.openDatabase();
            // Rows come back oldest first, at most count of them.
            String sql = "select * from " + "xm_app_act_log" + " order by id asc limit  ? ";
            cursor = db.rawQuery(sql, new String[]{String.valueOf(count)});
            while (cursor.moveToNext()) {
                // Rebuilt entries carry the stored insert time as their timestamp. They keep rowId
                // at 0 because the id column is not read, and they start with no click times.
                ActLogEntry entry = new ActLogEntry.Builder()
                        .setActEntryId(cursor.getString(cursor.getColumnIndex("actentryid")))
                        .setEntryType(cursor.getString(cursor.getColumnIndex("entrytype")))
                        .setActId(cursor.getString(cursor.getColumnIndex("actid")))
                        .setSubActId(cursor.getString(cursor.getColumnIndex("subactid")))
                        .setMaterialId(cursor.getString(cursor.getColumnIndex("materialid")))
                        .setType(cursor.getString(cursor.getColumnIndex("type")))
                        .setTimestamp(cursor.getLong(cursor.getColumnIndex("timestamp")))
                        .build();
                list.add(entry);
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
        return list;
    }

    public synchronized void deleteOldest(int count) {
        try {
            SQLiteDatabase db = dbHelper.openDatabase();
            // Because ids use AUTOINCREMENT, every new row gets a larger id. After
            // queryEntries(n), this call with the same n therefore removes exactly those rows,
            // unless other deletions ran in between.
            String sql = "delete from xm_app_act_log where id in (select id from xm_app_act_log order by id asc limit " + count + ")";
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
