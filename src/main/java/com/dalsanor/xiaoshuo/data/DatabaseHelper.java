package com.dalsanor.xiaoshuo.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Table myxiaoshuo_db. Readers fetch every column and index by position, so the column order below
 * is fixed and there is no key column.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table myxiaoshuo_db(bookid text, bookcity text)");
    }

    /** The table is only a cache of server answers, so an upgrade starts it empty. */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("drop table if exists myxiaoshuo_db");
        onCreate(db);
    }
}
