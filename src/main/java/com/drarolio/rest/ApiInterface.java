/*
 * Retrofit declarations of the account and deals endpoints. Each call posts form-encoded fields
 * from the given map and returns the raw Gson JsonObject reply for the caller to read. Paths come
 * from URLConstants or literal names and are resolved against the base URL that ApiClient sets.
 */
package com.drarolio.rest;

import com.drarolio.common.URLConstants;
import com.google.gson.JsonObject;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiInterface {

    @FormUrlEncoded
    @POST(URLConstants.RK_MEHTA_APP_LOGIN)
    Call<JsonObject> login(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST(URLConstants.RK_MEHTA_APP_REGISTER)
    Call<JsonObject> signup(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("signup_completion")
    Call<JsonObject> signupCompletion(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST(URLConstants.RK_MEHTA_APP_OTP)
    Call<JsonObject> resendOTP(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("forgot_password")
    Call<JsonObject> forgotPassword(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("reset_password")
    Call<JsonObject> resetPassword(@FieldMap Map<String, String> params);

    /**
     * This path joins BASEURL and DEALS_API. If the result is a full URL, Retrofit uses it in
     * place of the client's base URL.
     */
    @FormUrlEncoded
    @POST(URLConstants.BASEURL + URLConstants.DEALS_API)
    Call<JsonObject> getDealData(@FieldMap Map<String, String> params);
}
