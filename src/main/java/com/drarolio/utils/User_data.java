/*
 * Stores and reads per-user, per-topic time and view records in the User_data_list SQLite table
 * through the shared DatabaseManager. Each operation opens the database, runs its statement, and
 * closes it again, so calls do not depend on one another. Rows are matched on the pair of id and
 * topic_id, and createTable_use_data supplies the schema the other methods write to.
 */
package com.drarolio.utils;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.drarolio.beans.User_data_model;
import com.drarolio.db.DatabaseManager;

import java.util.ArrayList;

public class User_data {

    private User_data_model data = new User_data_model();

    public int insert(final User_data_model user_data_model) {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        ContentValues values = new ContentValues();
        values.put("id", user_data_model.getId());
        values.put("topic_id", user_data_model.getTopicid());
        values.put("time_data", user_data_model.getTime());
        values.put("view_data", user_data_model.getView());

        // SQLiteDatabase.insert returns the new row ID, or -1 on failure, so this value is a row
        // ID rather than a count.
        int affectedrows = (int) db.insert("User_data_list", null, values);


        DatabaseManager.getInstance().closeDatabase();
        return affectedrows;
    }




    /**
     * Returns every row matching both id and topic_id as a new list, which is empty when nothing
     * matches.
     */
    public ArrayList<User_data_model> get_detail(final String id,final String topic_id) {
        ArrayList<User_data_model> data_usering = new ArrayList<>();
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        String query = " SELECT * FROM User_data_list WHERE id = ? AND topic_id = ?;";

        try {
            // If the query or reading a column throws, the exception is caught below and the rows
            // read so far are returned.
            Cursor c = db.rawQuery(query, new String[]{String.valueOf(id), String.valueOf(topic_id)});
            if (c.moveToFirst()) {
                do {
                    User_data_model user_data_model = new User_data_model();
                    user_data_model.setId(c.getString(c.getColumnIndex("id")));
                    user_data_model.setTopicid(c.getString(c.getColumnIndex("topic_id")));
                    user_data_model.setView(c.getString(c.getColumnIndex("view_data")));
                    user_data_model.setTime(c.getString(c.getColumnIndex("time_data")));
                    data_usering.add(user_data_model);
                } while (c.moveToNext());
            }
            c.close();

            DatabaseManager.getInstance().closeDatabase();
        } catch (Exception ex1) {
        }

        return  data_usering;
    }

    public boolean update_data(User_data_model user_data_model) {
        ArrayList<User_data_model> mList = new ArrayList<>();
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        String query = " SELECT * FROM User_data_list WHERE id = ? AND topic_id = ?;";

        final Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(user_data_model.getId()), String.valueOf(user_data_model.getTopicid())});
        cursor.moveToNext();
        ContentValues values = new ContentValues();
        values.put("id", user_data_model.getId());
        values.put("topic_id", user_data_model.getTopicid());
        values.put("time_data", user_data_model.getTime());
        values.put("view_data", user_data_model.getView());


        cursor.close();

        // The where clause names topic_id before id, so the argument array follows that order; for
        // topic 7 of user 3 it binds {"7", "3"}.
        int _success = db.update("User_data_list", values, "topic_id=? AND id=?", new String[]{String.valueOf(user_data_model.getTopicid()), String.valueOf(user_data_model.getId())});

        DatabaseManager.getInstance().closeDatabase();
        // True when at least one row was changed, false when no row matches the pair.
        return _success > 0;
    }




    public static String createTable_use_data() {
        // Every column is TEXT, so ids and times are stored and compared as strings.
        return "CREATE TABLE User_data_list("
                + "uniqe_id TEXT "
                + " PRIMARY KEY, topic_id TEXT"
                + ",id TEXT"
                + ",time_data TEXT"
                + ",view_data TEXT"
                + " )";
    }


}
