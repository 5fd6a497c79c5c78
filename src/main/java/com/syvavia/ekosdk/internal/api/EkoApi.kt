/*
 * Service interfaces such as CommunityApi and FollowApi get their implementations here. All of
 * them share one OkHttp client and one Gson, and they run their calls on the io scheduler.
 */
package com.syvavia.ekosdk.internal.api

import com.elvivik.socialcloud.sdk.api.core.AmityCoreClient
import com.elvivik.socialcloud.sdk.model.core.error.AmityException
import com.elvivik.socialcloud.sdk.socket.model.SocketResponse
import com.elvivik.socialcloud.sdk.socket.util.EkoGson
import io.reactivex.rxjava3.schedulers.Schedulers
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/** Retrofit on the stored HTTP URL; every call carries the session's token, and a refusal by the
 * server ends the call in an AmityException with the server's code and message. */
internal object EkoApi {
    /**
     * One client serves every service. The token is read on each request, so a login between calls
     * takes effect without rebuilding the client.
     */
    private val client = OkHttpClient.Builder().addInterceptor { chain ->
        val request = chain.request().newBuilder()
            .header("Authorization", "Bearer ${AmityCoreClient.getAccessToken()}")
            .build()
        val response = chain.proceed(request)
        // Success means a 2xx code; any other response is stopped here and never reaches
        // Retrofit's converter.
        if (!response.isSuccessful) {
            // The error body is read once and decoded as SocketResponse JSON.
            val body = EkoGson.get().fromJson(response.body?.string(), SocketResponse::class.java)
            throw AmityException.create(body.message, null, body.code)
        }
        response
    }.build()

    /**
     * Each call builds a fresh Retrofit that reads EkoEndpoint.getHttpUrl() at that moment, so a
     * service fetched after the stored URL changes uses the new one.
     */
    fun <T> get(service: Class<T>): T = Retrofit.Builder()
        .baseUrl(EkoEndpoint.getHttpUrl())
        .client(client)
        .addConverterFactory(GsonConverterFactory.create(EkoGson.get()))
        .addCallAdapterFactory(RxJava3CallAdapterFactory.createWithScheduler(Schedulers.io()))
        .build()
        .create(service)
}
