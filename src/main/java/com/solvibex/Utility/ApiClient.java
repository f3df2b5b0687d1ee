/*
 * Builds the Retrofit proxy for APPApi with Gson conversion; each getClient call builds a fresh
 * Retrofit instead of reusing one.
 */
package com.solvibex.Utility;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    /** The backend's address: the system property solvibex.api, else port 8080 of this machine. */
    public static APPApi getClient() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("solvibex.api", "http://localhost:8080/"))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(APPApi.class);
    }
}
