/*
 * Opens the SQLite file "sqliteDBMultiT.db" through the application context. Creation runs the
 * table SQL supplied by User_data. Any version upgrade drops "User_data_list" and rebuilds it,
 * discarding stored rows.
 */
package com.drarolio.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.drarolio.MyApplication;
import com.drarolio.utils.User_data;

public class DBHelper extends SQLiteOpenHelper {

    private static final String TAG = DBHelper.class.getSimpleName().toString();
    /**
     * Raising this number makes existing installs run onUpgrade, which wipes the table.
     */
    private static final int DATABASE_VERSION = 3;
    private static final String DATABASE_NAME = "sqliteDBMultiT.db";

    public DBHelper() {
        super(MyApplication.getContext(), DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(User_data.createTable_use_data());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        Log.d(TAG, String.format("SQLiteDatabase.onUpgrade(%d -> %d)", oldVersion, newVersion));

        db.execSQL("DROP TABLE IF EXISTS User_data_list");

        // Create tables again
        onCreate(db);
    }

}
