/*
 * Lazily created singleton that stores and reads one token string in the "fcmSharedPrefdemo"
 * preferences under the "token" key.
 */
package com.drarolio.fcm;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefManager {
    private static final String SHARED_PREF_NAME="fcmSharedPrefdemo";
    private static final String KEY_ACCESS="token";
    private static Context context;
    private static SharedPrefManager sharedPrefManager;

    private SharedPrefManager(Context ct){
        context =ct;
    }

    public static synchronized SharedPrefManager getInstance(Context context){
        // Only the first caller's context is kept; contexts passed on later calls are ignored.
        if(sharedPrefManager==null) {
            sharedPrefManager = new SharedPrefManager(context);
        }
        return sharedPrefManager;
    }

    public boolean storetoken(String token){
        SharedPreferences sharedPreferences=context.getSharedPreferences(SHARED_PREF_NAME,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=sharedPreferences.edit();
        editor.putString(KEY_ACCESS,token);
        editor.apply();
        // Always returns true, because apply() queues the disk write without reporting whether it
        // succeeds.
        return true;
    }
    public String getToken(){
        SharedPreferences sharedPreferences=context.getSharedPreferences(SHARED_PREF_NAME,Context.MODE_PRIVATE);
        // Yields null until a token has been stored.
        return sharedPreferences.getString(KEY_ACCESS,null);

    }
}
