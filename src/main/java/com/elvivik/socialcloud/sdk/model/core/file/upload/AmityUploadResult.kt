/*
 * Events of an upload stream: progress steps, a final typed file, or an error. PROGRESS and ERROR
 * use Nothing, so covariance lets them fit any result type.
 */
package com.elvivik.socialcloud.sdk.model.core.file.upload

import com.elvivik.socialcloud.sdk.model.core.error.AmityException

sealed class AmityUploadResult<out T> {
    class PROGRESS(val uploadInfo: AmityUploadInfo) : AmityUploadResult<Nothing>()
    class COMPLETE<T>(val file: T) : AmityUploadResult<T>()
    class ERROR(val error: AmityException) : AmityUploadResult<Nothing>()
}
