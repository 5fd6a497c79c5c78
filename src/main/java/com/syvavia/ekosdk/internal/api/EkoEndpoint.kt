/*
 * Resolves the server URLs the SDK uses by reading the current HTTP, socket, MQTT and upload rows
 * from the local database, falling back to the SG region endpoints when a row is missing. Each
 * getter blocks on its query and keeps the result in a private field. Only the HTTP URL also
 * passes through the device-version mapping.
 */
package com.syvavia.ekosdk.internal.api

import android.os.Build
import com.elvivik.socialcloud.sdk.api.core.endpoint.AmityEndpoint
import com.syvavia.ekosdk.internal.data.EkoDatabase
import com.syvavia.ekosdk.internal.data.model.AmityUploadUrl
import com.syvavia.ekosdk.internal.data.model.EkoHttpUrl
import com.syvavia.ekosdk.internal.data.model.EkoMqttUrl
import com.syvavia.ekosdk.internal.data.model.EkoSocketUrl
import io.reactivex.rxjava3.core.Flowable

object EkoEndpoint {
    /**
     * These fields hold the last resolved values for all callers of this singleton; each starts
     * empty and is set on the first call to its getter.
     */
    private var httpUrl = ""
    private var socketUrl = ""
    private var mqttUrl = ""
    private var uploadUrl = ""

    fun getHttpUrl(): String {
        // blockingGet waits on the calling thread for the read; if the query yields no row, the SG
        // default is used, so a URL is always returned.
        val value = EkoDatabase.get()
                                              .httpUrlDao()
                                              .getCurrentHttpUrl()
                                              .defaultIfEmpty(EkoHttpUrl.create(AmityEndpoint.SG.httpEndpoint))
                                              .blockingGet()
                                              .httpUrl

        // httpUrl stores the mapped string, so where mapping changes the URL this check differs on
        // every call and the mapping reruns, with the same result.
        if (value != httpUrl) {
            httpUrl = mapHttpUrlByDeviceVersion(value)
        }

        return httpUrl
    }

    fun mapHttpUrlByDeviceVersion(url: String): String {
        // On API 26 and later the stored URL is kept; older devices swap known endpoints for fixed
        // hosts, e.g. on API 25 the SG endpoint becomes the SG host below.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            url
        }
        else when (url) {
            AmityEndpoint.SG.httpEndpoint -> "https://api.sg.amity.co/"
            AmityEndpoint.EU.httpEndpoint -> "https://api.eu.amity.co/"
            AmityEndpoint.US.httpEndpoint -> "https://api.us.amity.co/"
            "https://true-apix.amity.co" -> "https://true-api.amity.co"
            else -> url
        }
    }

    fun observeHttpUrl(): Flowable<String> {
        // Emits the raw stored URL on each change, without the device-version mapping that
        // getHttpUrl applies.
        return EkoDatabase.get().httpUrlDao().observeCurrentHttpUrl().map { it.httpUrl }
    }

    fun getSocketUrl(): String {
        val value = EkoDatabase.get()
                                              .socketUrlDao()
                                              .getCurrentSocketUrl()
                                              .defaultIfEmpty(EkoSocketUrl.create(AmityEndpoint.SG.socketEndpoint))
                                              .blockingGet()
                                              .socketUrl

        // The field always ends up equal to value, so this getter, like the MQTT and upload ones,
        // returns the freshly read URL.
        if (value != socketUrl) {
            socketUrl = value
        }

        return socketUrl
    }

    fun getMqttUrl(): String {
        val value = EkoDatabase.get()
                                              .mqttUrlDao()
                                              .getCurrentMqttUrl()
                                              .defaultIfEmpty(EkoMqttUrl.create(AmityEndpoint.SG.mqttEndpoint))
                                              .blockingGet()
                                              .mqttUrl

        if (value != mqttUrl) {
            mqttUrl = value
        }

        return mqttUrl
    }

    fun getUploadUrl(): String {
        val value = EkoDatabase.get()
                               .uploadUrlDao()
                               .getCurrentUploadUrl()
                               .defaultIfEmpty(AmityUploadUrl.create(AmityEndpoint.SG.uploadEndpoint))
                               .blockingGet()
                               .uploadUrl

        if (value != uploadUrl) {
            uploadUrl = value
        }

        return uploadUrl
    }
}
