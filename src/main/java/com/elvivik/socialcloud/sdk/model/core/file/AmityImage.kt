/*
 * Image reference built only inside the SDK; its file id is what the community create and update
 * builders send as avatarFileId.
 */
package com.elvivik.socialcloud.sdk.model.core.file

class AmityImage internal constructor(private val fileId: String, val fileUrl: String?) {
    fun getFileId(): String = fileId
}
