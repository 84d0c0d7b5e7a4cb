/*
 * Wraps the private "prefs_login" preferences file in static helpers. They store strings or
 * booleans under caller-given keys, read strings back with "0" as the fallback, and erase every
 * key at once. The singleton from getInstance keeps only the first Context it receives, while the
 * static helpers use whatever Context each call passes.
 */
package com.drarolio.adapter_class;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefManager {

    //the constants
    private static final String SHARED_PREF_NAME = "FCMSharedPref";
    private static final String TAG_TOKEN = "tagtoken";
    private static SharedPrefManager mInstance;
    private static Context mCtx;

    private SharedPrefManager(Context context) {
        mCtx = context;
    }

    /**
     * Synchronized so two threads cannot both see null and build separate instances; later calls
     * ignore their context argument.
     */
    public static synchronized SharedPrefManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new SharedPrefManager(context);
        }
        return mInstance;
    }

    public static void SetPreferences(Context ctx, String field_name, String Values) {
        SharedPreferences sharedPreferences =
                ctx.getSharedPreferences("prefs_login",Context.MODE_PRIVATE);
        SharedPreferences.Editor Ed = sharedPreferences.edit();
        Ed.putString(field_name, Values);
        // apply queues the disk write and returns at once, whereas clearpreferences uses commit,
        // which blocks until the write finishes.
        Ed.apply();
    }

    public static void setSharedPrefOneTimeRegister(Context mcontext , String names, Boolean value){
        SharedPreferences sharedPreferences = mcontext.getSharedPreferences("prefs_login",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(names, value);
        editor.apply();
    }

    public static String getPreferences(Context ctx, String field_name) {
        SharedPreferences sharedPreferences = ctx.getSharedPreferences("prefs_login",Context.MODE_PRIVATE);
        return sharedPreferences.getString(field_name, "0");
    }

    public static void clearpreferences(Context context) {
        SharedPreferences.Editor sharedPreferences = context.getSharedPreferences("prefs_login",Context.MODE_PRIVATE).edit();
        sharedPreferences.clear();
        sharedPreferences.commit();
    }
}
