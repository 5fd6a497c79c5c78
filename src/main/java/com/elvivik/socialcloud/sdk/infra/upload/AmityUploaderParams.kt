/*
 * Lets an upload caller supply extra request parameters and headers as maps.
 */
package com.elvivik.socialcloud.sdk.infra.upload

interface AmityUploaderParams {
    fun getUploadParams(): Map<String, Any>
    fun getUploadHeaders(): Map<String, Any>
}
