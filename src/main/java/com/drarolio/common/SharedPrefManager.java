/*
 * Static helpers read, write and clear values in the private "prefs_login" preferences file,
 * taking a context on each call. A lazily created singleton keeps a context in a static field.
 */
package com.drarolio.common;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefManager {

    private static final String SHARED_PREF_NAME = "FCMSharedPref";
    private static SharedPrefManager mInstance;
    private static Context mCtx;
    private static final String TAG_TOKEN = "tagtoken";
    private static SharedPreferences.Editor editor;

    private SharedPrefManager(Context context) {
        mCtx = context;
    }

    /**
     * Synchronized so concurrent first calls build one instance; only the first caller's context
     * is kept, and later arguments are ignored.
     */
    public static synchronized SharedPrefManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new SharedPrefManager(context);
        }
        return mInstance;
    }


    public static void SetPreferences(Context context , String key , String Value){

        SharedPreferences prefs = context.getSharedPreferences("prefs_login", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(key,Value);

        // commit writes synchronously and blocks until stored, unlike the asynchronous apply in
        // clearpreferences.
        edit.commit();

    }

    public static void setSharedPrefOneTimeRegister(Context ctx, String key, Boolean value) {

        editor = ctx.getSharedPreferences("prefs_login", ctx.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        editor.commit();
    }





    public static String getPreferences(Context context , String key){
        SharedPreferences prefs = context.getSharedPreferences("prefs_login", Context.MODE_PRIVATE);

        // A missing key yields "", so callers cannot tell an absent key from a stored empty
        // string.
        return prefs.getString(key,"");
    }


    public static void clearpreferences(Context context){
        SharedPreferences preferences = context.getSharedPreferences("prefs_login", context.MODE_PRIVATE);
        editor = preferences.edit();
        // Removes every key in "prefs_login", including the booleans written by
        // setSharedPrefOneTimeRegister.
        editor.clear();
        editor.apply();
    }



}
