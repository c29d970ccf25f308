/*
 * Declares a single Retrofit GET call, sent with a fixed User-Agent header, that yields a list of
 * FreeApp.
 */
package com.obmeno.freeappsnow.api;

import retrofit2.http.GET;
import retrofit2.http.Headers;

import com.obmeno.freeappsnow.model.FreeApp;

import java.util.List;

public interface ApiService {
    @GET("api/v1/freeapps")
    @Headers("User-Agent: FreeAppsNow 1.1")
    retrofit2.Call<List<FreeApp>> listFreeApps();
}
