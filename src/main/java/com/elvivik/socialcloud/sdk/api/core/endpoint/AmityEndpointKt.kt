/*
 * Holds the per-region server addresses used by AmityEndpoint's regional objects and by CUSTOM's
 * upload default. @file:JvmName fixes the class name under which Java sees these top-level
 * constants.
 */
@file:JvmName("AmityEndpointKt")

package com.elvivik.socialcloud.sdk.api.core.endpoint

internal const val SG_HTTP_ENDPOINT = "https://apix.sg.amity.co/"

internal const val EU_HTTP_ENDPOINT = "https://apix.eu.amity.co/"

internal const val US_HTTP_ENDPOINT = "https://apix.us.amity.co/"

internal const val SG_SOCKET_ENDPOINT = "https://api.sg.amity.co/"

internal const val EU_SOCKET_ENDPOINT = "https://api.eu.amity.co/"

internal const val US_SOCKET_ENDPOINT = "https://api.us.amity.co/"

/**
 * The MQTT entries are bare host names with no scheme or trailing slash, unlike the URL-shaped
 * HTTP, socket and upload entries.
 */
internal const val SG_MQTT_ENDPOINT = "ssq.sg.amity.co"

internal const val EU_MQTT_ENDPOINT = "ssq.eu.amity.co"

internal const val US_MQTT_ENDPOINT = "ssq.us.amity.co"

internal const val SG_UPLOAD_ENDPOINT = "https://upload.sg.amity.co/"

internal const val EU_UPLOAD_ENDPOINT = "https://upload.eu.amity.co/"

internal const val US_UPLOAD_ENDPOINT = "https://upload.us.amity.co/"
