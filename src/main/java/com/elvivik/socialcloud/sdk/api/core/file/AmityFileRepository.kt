/*
 * Starts an image upload by returning an AmityImageUploadService.Builder already given the file
 * Uri, which the caller then completes.
 */
package com.elvivik.socialcloud.sdk.api.core.file

import android.net.Uri
import com.elvivik.socialcloud.sdk.infra.upload.AmityImageUploadService

class AmityFileRepository {
    fun uploadImage(uri: Uri): AmityImageUploadService.Builder = AmityImageUploadService.Builder().fileUri(uri)
}
