/*
 * Caches a JSON array in the "userSessionPref" preferences under the "allBarList" key and reads it
 * back as OptionSaveAnsBean objects through Gson. The save path stores the array's text form and
 * the read path parses that text, so the stored JSON must match the bean's field layout.
 */
package com.drarolio.fcm;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.drarolio.beans.OptionSaveAnsBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;

public class SessionUtil {


    public static final String TOKEN = "token_notification";


    public static final String MY_PRIPRENCE = "mcq_masters";
    public static final String USER_SESSION_PREF = "userSessionPref";
    public static final String ALL_BAR_LIST = "allBarList";


    public static SharedPreferences getUserSessionPreferences(Context mContext) {
        if (mContext.getSharedPreferences(USER_SESSION_PREF, Context.MODE_PRIVATE) != null) {
            return mContext.getSharedPreferences(USER_SESSION_PREF, Context.MODE_PRIVATE);
        } else {
            return getUserSessionPreferences(mContext);
        }
    }


    public static void saveAllClientListOffline(Context mContext, JSONArray jsonArray) {
        SharedPreferences settings = getUserSessionPreferences(mContext);
        SharedPreferences.Editor editor = settings.edit();
        String response = jsonArray.toString();
        editor.putString(ALL_BAR_LIST, response);
        // commit() writes synchronously and blocks until the preferences reach disk; its success
        // flag is discarded.
        editor.commit();
    }

    public static void addAllClientListOffline(Context mContext, JSONArray jsonArray) {
        saveAllClientListOffline(mContext, jsonArray);
    }

    public static ArrayList<OptionSaveAnsBean> getAllClientListOffline(Context mContext) {
        SharedPreferences settings = mContext.getSharedPreferences(USER_SESSION_PREF, Context.MODE_PRIVATE);

        // Returns null when nothing was ever saved, which callers must tell apart from an empty
        // list; a saved "[]" yields an empty list.
        if (settings.contains(ALL_BAR_LIST)) {
            String savedString = settings.getString(ALL_BAR_LIST, null);
            Gson gson = new Gson();
            OptionSaveAnsBean[] ratesData = gson.fromJson(savedString, OptionSaveAnsBean[].class);
            List<OptionSaveAnsBean> response = Arrays.asList(ratesData);
            // Arrays.asList gives a fixed-size view, so copying into an ArrayList lets callers add
            // or remove items.
            return new ArrayList<OptionSaveAnsBean>(response);
        } else
            return null;
    }

}
