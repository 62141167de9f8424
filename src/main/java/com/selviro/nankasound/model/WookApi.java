/*
 * Retrofit description of the app server's content calls. Each method returns a Call to execute or
 * enqueue, and JSON bodies are parsed with Gson into the response types. The two factories differ
 * only in their base URL.
 */
package com.selviro.nankasound.model;

import com.selviro.nankasound.constant.ApiHost;
import com.selviro.nankasound.data.response.MusicListResponse;
import com.selviro.nankasound.data.response.ProductInfoResponse;
import com.selviro.nankasound.data.response.ShowWallpaperListResponse;
import com.selviro.nankasound.data.response.SleepAudioListResponse;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Device content on the app's server: product info with its firmware files, the music, sleep-sound
 * and wallpaper lists, and file downloads. create() uses ApiHost.base(); createATK() the sound
 * library below it ("atk/").
 */
public interface WookApi {

    @GET("api/product/info")
    Call<ProductInfoResponse> getProductInfo(@Query("pid") String pid);

    @GET("api/product/custom")
    Call<ProductInfoResponse> getProductInfoCustom(@Query("pid") String pid);

    @Streaming
    @GET
    Call<ResponseBody> downloadFile(@Url String url);

    @GET("api/music/list")
    Call<MusicListResponse> getMusicList();

    @GET("api/music/sleep")
    Call<SleepAudioListResponse> getDeMusicList();

    @GET("api/wallpaper/list")
    Call<ShowWallpaperListResponse> wallpaperList(@Query("type") String type);

    static WookApi create() {
        return new Retrofit.Builder().baseUrl(ApiHost.base())
                .addConverterFactory(GsonConverterFactory.create()).build().create(WookApi.class);
    }

    /**
     * Relative paths resolve under the extra segment, so getMusicList here requests base +
     * "atk/api/music/list"; each call of either factory builds a fresh Retrofit.
     */
    static WookApi createATK() {
        return new Retrofit.Builder().baseUrl(ApiHost.base() + "atk/")
                .addConverterFactory(GsonConverterFactory.create()).build().create(WookApi.class);
    }
}
