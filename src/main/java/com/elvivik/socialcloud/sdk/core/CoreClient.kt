/*
 * Gives internal code the upload access type, which AmityCoreClient exposes only internally. The
 * current value is read on each call.
 */
package com.elvivik.socialcloud.sdk.core

import com.elvivik.socialcloud.sdk.api.core.AmityCoreClient
import com.elvivik.socialcloud.sdk.model.core.file.AmityFileAccessType

internal object CoreClient {
    fun getUploadedFileAccessType(): AmityFileAccessType = AmityCoreClient.getUploadedFileAccessType()
}
