/*
 * Uploads one image from a content URI and turns the transfer into a stream of upload results.
 * Progress events below 100 become PROGRESS results. The event at 100 has its response body parsed
 * into a file entity, which is stored on the io scheduler, mapped to an image and emitted as
 * COMPLETE on the main thread. Any error in the chain becomes a final ERROR result instead of an
 * error signal.
 */
package com.elvivik.socialcloud.sdk.infra.upload

import android.net.Uri

import co.amity.rxupload.extension.upload

import com.elvivik.socialcloud.sdk.core.data.file.RawFileModelMapper
import com.elvivik.socialcloud.sdk.model.core.file.AmityImage
import com.elvivik.socialcloud.sdk.model.core.file.upload.AmityUploadInfo
import com.elvivik.socialcloud.sdk.model.core.file.upload.AmityUploadResult
import com.syvavia.ekosdk.internal.api.EkoEndpoint
import com.syvavia.ekosdk.internal.data.UserDatabase
import com.syvavia.ekosdk.internal.util.AppContext

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * Instances are made only through Builder, which defaults to no upload id and a non-full image.
 */
class AmityImageUploadService private constructor(
    private val uri: Uri,
    private val uploadId: String?,
    private val isFullImage: Boolean
) : AmityUploadService<AmityUploadResult<AmityImage>>() {

    class Builder {
        private lateinit var uri: Uri
        private var uploadId: String? = null
        private var isFullImage: Boolean = false

        internal fun fileUri(uri: Uri) = apply { this.uri = uri }
        fun uploadId(uploadId: String) = apply { this.uploadId = uploadId }
        fun isFullImage(isFullImage: Boolean) = apply { this.isFullImage = isFullImage }

        /**
         * Calling build before fileUri throws, since uri is lateinit and has no default.
         */
        fun build() = AmityImageUploadService(uri, uploadId, isFullImage)
    }

    /**
     * accessType is read from the client on each call, so the params reflect the setting at
     * request time, not at build time.
     */
    override fun getUploadParams(): Map<String, Any> = mapOf(
        "accessType" to accessType.apiKey,
        "fullImage" to isFullImage
    )

    override fun getUploadHeaders(): Map<String, Any> = mapOf()

    override fun makeUploadServiceRequest(): Flowable<AmityUploadResult<AmityImage>> {
        return uploadContentUri(uri)
    }

    private fun uploadContentUri(uri: Uri): Flowable<AmityUploadResult<AmityImage>> {
        return uri.upload(
            context = AppContext.get(),
            url = "api/v4/images",
            headers = getUploadHeaders(),
            params = getUploadParams(),
            uploadId = uploadId,
            paramKey = "files",
            endpoint = EkoEndpoint.getUploadUrl()
        )
            .flatMap { fileProps ->
                if (fileProps.progress == 100) {
                    // Upload finished: store the uploaded file locally and emit the mapped image
                    Single.fromCallable {
                        // The local path from the progress event is kept on the stored entity. An
                        // empty response array makes first() throw, and onErrorReturn below turns
                        // that into an ERROR result.
                        val file = parseEkoFileEntity(fileProps.responseBody).also {
                            it.filePath = fileProps.uri.path
                        }
                        // The insert happens before mapping and inside fromCallable, so it runs on
                        // the io scheduler rather than the caller's thread.
                        UserDatabase.get().fileDao().insert(file)
                        return@fromCallable RawFileModelMapper().map(file)
                    }
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .flatMapPublisher { image ->
                            Flowable.just<AmityUploadResult<AmityImage>>(AmityUploadResult.COMPLETE(image))
                        }
                } else {
                    return@flatMap Flowable.just(AmityUploadResult.PROGRESS(AmityUploadInfo(fileProps)))
                }
            }
            .onErrorReturn { error ->
                val exception = parseErrorResponse(error)
                // Subscribers never get onError from this stream: connection failures and server
                // error bodies both arrive as ERROR items.
                return@onErrorReturn AmityUploadResult.ERROR(exception)
            }
    }
}
