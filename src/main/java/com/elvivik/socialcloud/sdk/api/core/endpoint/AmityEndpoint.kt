/*
 * Bundles the HTTP, socket, MQTT and upload server addresses into one value, which is either a
 * fixed regional object or a CUSTOM set. The private constructor limits instances to these nested
 * types.
 */
package com.elvivik.socialcloud.sdk.api.core.endpoint

sealed class AmityEndpoint private constructor(
    val httpEndpoint: String,
    val socketEndpoint: String,
    val mqttEndpoint: String,
    val uploadEndpoint: String,
) {
    object SG : AmityEndpoint(
        SG_HTTP_ENDPOINT,
        SG_SOCKET_ENDPOINT,
        SG_MQTT_ENDPOINT,
        SG_UPLOAD_ENDPOINT
    )

    object EU : AmityEndpoint(
        EU_HTTP_ENDPOINT,
        EU_SOCKET_ENDPOINT,
        EU_MQTT_ENDPOINT,
        EU_UPLOAD_ENDPOINT

    )

    object US : AmityEndpoint(
        US_HTTP_ENDPOINT,
        US_SOCKET_ENDPOINT,
        US_MQTT_ENDPOINT,
        US_UPLOAD_ENDPOINT
    )

    /**
     * If uploadEndpoint is omitted, it is chosen by an exact match on httpEndpoint. For example,
     * EU_HTTP_ENDPOINT gives EU_UPLOAD_ENDPOINT, and any unlisted address, even one missing the
     * trailing slash, gives SG.
     */
    class CUSTOM(
        httpEndpoint: String,
        socketEndpoint: String,
        mqttEndpoint: String,
        uploadEndpoint: String = when (httpEndpoint) {
            EU_HTTP_ENDPOINT -> EU_UPLOAD_ENDPOINT
            SG_HTTP_ENDPOINT -> SG_UPLOAD_ENDPOINT
            US_HTTP_ENDPOINT -> US_UPLOAD_ENDPOINT
            else -> SG_UPLOAD_ENDPOINT
        }
    ) : AmityEndpoint(
        httpEndpoint,
        socketEndpoint,
        mqttEndpoint,
        uploadEndpoint
    )
}
