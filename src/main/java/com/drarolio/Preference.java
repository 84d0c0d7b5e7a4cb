/*
 * Wraps one private SharedPreferences file, named by PREF_NAME and opened once in the constructor,
 * with typed setters and getters keyed by caller-supplied strings, plus a boolean session flag.
 * Each setter takes a fresh editor and calls apply, so the in-memory value changes at once while
 * the disk write happens asynchronously.
 */
package com.drarolio;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.appcompat.app.AppCompatActivity;

public class Preference extends AppCompatActivity  {
    public static final boolean IS_LOGIN_SUCCESS = false;
    public static final String ID = "id";
    public static final String USER_NAME = "username";
    public static final String EMAIL = "email";
    public static final String PHONE = "phone";
    public static final String DEVICE_TOKEN = "token";
    public static final String PREF_NAME = "pref";
    public static final int MODE = Context.MODE_PRIVATE;

    //Editor for Shared preferences
    SharedPreferences.Editor mEditor;
    //Context
    Context context;
    SharedPreferences preferences ;

    public Preference(Context context) {
        this.context=context;
        preferences= context.getSharedPreferences(PREF_NAME, MODE);
    }

    public void set(String key, String val){
        mEditor = preferences.edit();
        mEditor.putString(key,val);
        mEditor.apply();
    }


    public void setLong(String key, Long val){
        mEditor = preferences.edit();
        // putLong unboxes val, so passing a null Long throws a NullPointerException.
        mEditor.putLong(key, val);
        mEditor.apply();
    }

    public void setInt(String key, Integer val){
        mEditor = preferences.edit();
        mEditor.putInt(key, val);
        mEditor.apply();
    }


    public String get(String key){
        // A missing key returns an empty string, not null, so callers cannot tell an unset key
        // from one saved as empty.
        return preferences.getString(key,"");
    }

    public Long getLong(String key) {
        return preferences.getLong(key, 0);
    }

    public Integer getInt(String key) {
        // An absent int key reads as 2, not 0.
        return preferences.getInt(key, 2);
    }



    public void setFirst(String key, boolean val){
        mEditor = preferences.edit();
        mEditor.putBoolean(key, val);
        mEditor.apply();
    }

    //Clear preferences
    public void prefClear(){
        mEditor = preferences.edit();
        // clear removes every key in this file, including the "ili" session flag.
        mEditor.clear();
        mEditor.apply();
    }

    public boolean isSession() {
        // The session flag lives under its own fixed key "ili", apart from the caller-keyed
        // values, and defaults to false.
        return preferences.getBoolean("ili", false);
    }

    public void setSession(boolean key) {
        preferences.edit().putBoolean("ili", key).apply();
    }
}
