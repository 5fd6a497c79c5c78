/*
 * Upload visibility choices, each paired with a string apiKey.
 */
package com.elvivik.socialcloud.sdk.model.core.file

enum class AmityFileAccessType(val apiKey: String) {
    PUBLIC("public"),
    NETWORK("network")
}
