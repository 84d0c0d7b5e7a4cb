package com.drarolio.db;

import android.database.sqlite.SQLiteDatabase;

/**
 * One shared DBHelper database for the app. Each openDatabase is matched by a closeDatabase; the
 * database closes when the last user closes it.
 */
public class DatabaseManager {

    private static DatabaseManager instance;

    private final DBHelper helper = new DBHelper();
    private SQLiteDatabase database;
    private int openCount;

    public static synchronized DatabaseManager getInstance() {
        if (instance == null) {
            instance = new DatabaseManager();
        }
        return instance;
    }

    public synchronized SQLiteDatabase openDatabase() {
        if (openCount++ == 0) {
            database = helper.getWritableDatabase();
        }
        return database;
    }

    public synchronized void closeDatabase() {
        if (--openCount == 0) {
            database.close();
        }
    }
}
