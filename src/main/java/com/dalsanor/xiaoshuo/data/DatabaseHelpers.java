package com.dalsanor.xiaoshuo.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Table myxiaoshuo_dbs. Readers fetch every column and index by position, so the column order below
 * is fixed and there is no key column.
 */
public class DatabaseHelpers extends SQLiteOpenHelper {

    public DatabaseHelpers(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table myxiaoshuo_dbs(bookid text, bookcity text)");
    }

    /** The table is only a cache of server answers, so an upgrade starts it empty. */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("drop table if exists myxiaoshuo_dbs");
        onCreate(db);
    }
}
