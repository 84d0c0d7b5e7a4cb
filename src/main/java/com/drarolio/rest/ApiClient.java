/*
 * Builds one Retrofit instance on the first getClient call, with Gson conversion and the app's
 * base URL. Every later call returns that same instance.
 */
package com.drarolio.rest;

import android.os.Handler;
import android.os.Looper;

import com.drarolio.common.URLConstants;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    private static Retrofit retrofit;

    public static Retrofit getClient() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(URLConstants.RK_MEHTA_APP_BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    // replies reach the screens on the main thread (Retrofit's own default on a phone)
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build();
        }
        // The object cached in the static field, shared by every caller.
        return retrofit;
    }
}
