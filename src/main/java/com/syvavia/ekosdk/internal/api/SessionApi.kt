/*
 * Session endpoints: login posts a string map and receives a SessionDto, and getSocialSettings
 * reads the network's social settings.
 */
package com.syvavia.ekosdk.internal.api

import com.syvavia.ekosdk.internal.api.dto.SessionDto
import com.syvavia.ekosdk.internal.api.dto.SocialSettingsDto
import io.reactivex.rxjava3.core.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

internal interface SessionApi {
    @POST("api/v4/sessions")
    fun login(@Body body: Map<String, String>): Single<SessionDto>

    @GET("api/v3/network-settings/social")
    fun getSocialSettings(): Single<SocialSettingsDto>
}
