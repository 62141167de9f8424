/*
 * Retrofit description of the account server plus apiCall, the path the view models use to reach
 * it. apiCall builds a new client for each call, runs the request on the IO dispatcher, and turns
 * the answer into either one emitted value or a toast. Thrown errors, such as no network or an
 * unparsable body, are caught by runCatching and end in the network-error toast. The interceptor
 * reads the token from MMKVTools when each request is sent, so a token saved after log-in goes
 * with the next call.
 */
package com.selviro.nankasound.vm

import com.i56s.ktlib.utils.ToastUtils
import com.selviro.nankasound.R
import com.selviro.nankasound.bean.UploadImgBean
import com.selviro.nankasound.bean.UserBean
import com.selviro.nankasound.constant.ApiHost
import com.selviro.nankasound.utils.LiveDataBus
import com.selviro.nankasound.utils.MMKVTools
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.transform
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Account API. Every answer is an [ApiResult]; errorCode 0 means success, 401 a token the server
 * no longer accepts. The stored token goes with each call in the "token" header.
 */
interface AccountApi {
    @FormUrlEncoded
    @POST("api/user/sendCode")
    suspend fun sendCode(@Field("account") account: String?, @Field("type") type: Int): ApiResult<Any>

    @FormUrlEncoded
    @POST("api/user/register")
    suspend fun register(
        @Field("account") account: String?, @Field("password") password: String?, @Field("code") code: String?
    ): ApiResult<Any>

    @FormUrlEncoded
    @POST("api/user/login")
    suspend fun login(
        @Field("type") type: Int, @Field("account") account: String?,
        @Field("password") password: String?, @Field("uuid") uuid: String?
    ): ApiResult<UserBean>

    @FormUrlEncoded
    @POST("api/user/forgetPassword")
    suspend fun forgetPassword(
        @Field("account") account: String?, @Field("code") code: String?,
        @Field("password") password: String?, @Field("password2") password2: String?
    ): ApiResult<Any>

    @FormUrlEncoded
    @POST("api/user/changeAccount")
    suspend fun changeAccount(@Field("account") account: String?, @Field("code") code: String?): ApiResult<Any>

    @FormUrlEncoded
    @POST("api/user/changePassword")
    suspend fun changePassword(
        @Field("oldPassword") oldPassword: String?, @Field("newPassword") newPassword: String?
    ): ApiResult<Any>

    /**
     * Not form-encoded: the Gson converter writes the info object as the JSON body.
     */
    @POST("api/user/changeInfo")
    suspend fun changeInfo(@Body info: UserBean.InfoBean?): ApiResult<Any>

    @POST("api/user/withdraw")
    suspend fun withdraw(): ApiResult<Any>

    @POST("api/user/logout")
    suspend fun logout(): ApiResult<Any>

    /**
     * The file name goes in the query string and the file's raw bytes form the body.
     */
    @POST("api/upload")
    suspend fun upload(@Query("name") name: String, @Body file: RequestBody): ApiResult<UploadImgBean>

    @FormUrlEncoded
    @POST("api/feedback")
    suspend fun feedback(
        @Field("detail") detail: String, @Field("contact") contact: String,
        @Field("imgList") imgList: List<String?>, @Field("type") type: Int
    ): ApiResult<Any>

    companion object {
        // A new Retrofit and OkHttpClient are built on each call to create(), so no connections
        // are shared between calls.
        fun create(): AccountApi = Retrofit.Builder()
            .baseUrl(ApiHost.base())
            .client(OkHttpClient.Builder().addInterceptor { chain ->
                val token = MMKVTools.token
                // With no token, or an empty one, the request goes out unchanged, without the
                // header.
                chain.proceed(
                    if (token.isNullOrEmpty()) chain.request()
                    else chain.request().newBuilder().header("token", token).build()
                )
            }.build())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(AccountApi::class.java)
    }
}

/**
 * data can be null even when errorCode is 0, for example in the Any answers.
 */
data class ApiResult<T>(val errorCode: Int, val msg: String?, val data: T?)

/**
 * Runs one call off the main thread. Emits its data once on success; otherwise emits nothing and
 * shows the server's message (a rejected token also signals LiveDataBus.accountState(false)).
 */
fun <T> apiCall(call: suspend AccountApi.() -> ApiResult<T>): Flow<T?> =
    flow { emit(runCatching { AccountApi.create().call() }) }
        .flowOn(Dispatchers.IO)
        .transform { result ->
            val r = result.getOrNull()
            // The null case comes first because a thrown call leaves no result. transform runs
            // after flowOn, so this block and its toasts run in the collector's context, not on
            // IO.
            when {
                r == null -> ToastUtils.showToast(R.string.network_error)
                // The emitted data may be null, so collectors get T? and must allow for it.
                r.errorCode == 0 -> emit(r.data)
                else -> {
                    // A 401 answer still shows the server's message after signalling the log-out.
                    if (r.errorCode == 401) LiveDataBus.accountState(false)
                    // A missing message gives an empty toast text.
                    ToastUtils.showToast(r.msg ?: "")
                }
            }
        }
