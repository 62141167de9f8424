package com.selviro.ai.api;

import com.selviro.ai.data.response.LicenseResponse;
import com.selviro.nankasound.constant.ApiHost;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The AI licence server. Every call names the device (MAC, its cid/bid/pid and Bluetooth name).
 */
public interface CommonApi {

    static CommonApi create() {
        return new Retrofit.Builder()
                .baseUrl(ApiHost.base())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(CommonApi.class);
    }

    /** Activates the licence code on this device. */
    @FormUrlEncoded
    @POST("ai/license/bind")
    Call<LicenseResponse> bindLicense(@Field("license") String licInfo, @Field("bid") String bid, @Field("pid") String pid,
                                      @Field("mac") String deviceId, @Field("cid") String cid, @Field("cbid") String cbid,
                                      @Field("cpid") String cpid, @Field("name") String name);

    /** Replaces the device's licence by the one in the code. */
    @FormUrlEncoded
    @POST("ai/license/switch")
    Call<LicenseResponse> switchLicense(@Field("license") String licInfo, @Field("bid") String bid, @Field("pid") String pid,
                                        @Field("mac") String deviceId, @Field("cid") String cid, @Field("cbid") String cbid,
                                        @Field("cpid") String cpid, @Field("name") String name);

    /** The licence already activated for this MAC, if any. */
    @FormUrlEncoded
    @POST("ai/license/check")
    Call<LicenseResponse> checkMacActivation(@Field("mac") String deviceId, @Field("cid") String cid,
                                             @Field("cbid") String cbid, @Field("cpid") String cpid);

    /** Grants the trial quota of a paid (Microsoft) licence on this device. */
    @FormUrlEncoded
    @POST("ai/license/trial")
    Call<LicenseResponse> grantTrialQuota(@Field("license") String license, @Field("mac") String deviceId);
}
