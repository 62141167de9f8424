/*
 * Retrofit interface for sending texts to translate to the AI server. create() builds a new client
 * every time it is called, and translate only returns a Call, which the caller must execute or
 * enqueue itself; the answer holds one response per request text.
 */
package com.selviro.ai.api;

import com.selviro.ai.data.request.Text;
import com.selviro.ai.data.response.AzureTranslationResponse;
import com.selviro.nankasound.constant.ApiHost;

import java.util.List;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Text translation in the Microsoft Translator's form (v3 "translate"), served through the AI
 * server.
 */
public interface AzureTransApi {

    static AzureTransApi create() {
        return new Retrofit.Builder()
                .baseUrl(ApiHost.base())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(AzureTransApi.class);
    }

    /**
     * api-version, from and to go into the query string, and Gson writes the texts into the body
     * as a JSON array.
     */
    @POST("ai/translate")
    Call<List<AzureTranslationResponse>> translate(@Query("api-version") String apiVersion, @Query("from") String from,
                                                   @Query("to") String to, @Body List<Text> texts);
}
