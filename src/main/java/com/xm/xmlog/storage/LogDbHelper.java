/*
 * Owns the single SQLite file behind all the log stores and creates its three tables on first
 * open. It hands out one shared writable connection whose lifetime is governed by a use counter.
 * Callers must pair every openDatabase with exactly one closeDatabase; the last close shuts the
 * handle.
 */
package com.xm.xmlog.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.concurrent.atomic.AtomicInteger;

public class LogDbHelper extends SQLiteOpenHelper {
    private static LogDbHelper instance;

    private LogDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    private LogDbHelper(Context context, String name, int version) {
        this(context, name, null, version);
    }

    private LogDbHelper(Context context, String name) {
        this(context, name, 1);
    }

    /**
     * Fixes the file name, schema version 1 and the default cursor factory for the only
     * construction path that getInstance uses.
     */
    private LogDbHelper(Context context) {
        this(context, "xm_basic_log.db");
    }

    public static LogDbHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (LogDbHelper.class) {
                if (instance == null) {
                    instance = new LogDbHelper(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    private SQLiteDatabase db = null;

    private AtomicInteger count = new AtomicInteger();

    public synchronized SQLiteDatabase openDatabase() {
        // Only the first of overlapping users opens the database. For example, two open calls
        // bring the count to 2; one close leaves it at 1 with the handle still open; the second
        // close reaches 0 and closes it.
        if (count.incrementAndGet() == 1) {
            db = getWritableDatabase();
        }
        return db;
    }

    public synchronized void closeDatabase(){
        if (count.decrementAndGet() == 0) {
            if (db != null) {
                db.close();
            }
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String appOnlineTableSql = "create table xm_app_online_log(id  integer primary key autoincrement not null,date text,timestamp integer,content text)";
        db.execSQL(appOnlineTableSql);

        String pageOnlineTableSql = "create table xm_page_online_log(id  integer primary key autoincrement not null,date text,timestamp integer,content text)";
        db.execSQL(pageOnlineTableSql);

        // Activity rows keep each ID in its own column, whereas the two online tables store one
        // content text per row.
        String appActTableSql = "create table xm_app_act_log(id  integer primary key autoincrement not null,date text,timestamp integer,actentryid text,entrytype text,actid text,subactid text,materialid text,type text)";
        db.execSQL(appActTableSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
