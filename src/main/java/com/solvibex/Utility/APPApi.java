/*
 * Retrofit interface in which each method sends its JsonObject as the POST body to a path relative
 * to ApiClient's base address. Each returns a Call whose answer Gson turns back into a JsonObject.
 * A Call runs once, by execute or enqueue, and must be cloned to repeat.
 */
package com.solvibex.Utility;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/** The backend's calls: each posts a JSON object and answers one. */
public interface APPApi {

    @POST("apigetdashboarddata")
    Call<JsonObject> apigetdashboarddata(@Body JsonObject body);

    @POST("apigetsliderimages")
    Call<JsonObject> apigetsliderimages(@Body JsonObject body);

    @POST("apigetgalidesawardata")
    Call<JsonObject> apigetgalidesawardata(@Body JsonObject body);

    @POST("apigalidesawargamerates")
    Call<JsonObject> apigalidesawargamerates(@Body JsonObject body);

    @POST("apicheckgalidesawargamestatus")
    Call<JsonObject> apicheckgalidesawargamestatus(@Body JsonObject body);

    @POST("apigetnotification")
    Call<JsonObject> apigetnotification(@Body JsonObject body);

    @POST("signIn")
    Call<JsonObject> signIn(@Body JsonObject body);

    @POST("resendOtp")
    Call<JsonObject> resendOtp(@Body JsonObject body);
}
