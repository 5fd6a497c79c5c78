/*
 * Reads the wrapped FileProperties' progress each time it is called, so the value follows the
 * upload.
 */
package com.elvivik.socialcloud.sdk.model.core.file.upload

import co.amity.rxupload.extension.FileProperties

class AmityUploadInfo(private val fileProps: FileProperties) {
    fun getProgressPercentage(): Int = fileProps.progress
}
