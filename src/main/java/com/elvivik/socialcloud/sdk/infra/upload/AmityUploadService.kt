/*
 * Base for upload services: each subclass builds its upload stream, and transfer returns that
 * stream. The class also gives subclasses shared helpers for the stream. These read the access
 * type from the client, parse the server's file array, and turn a failure into an AmityException
 * with either a connection error code or the server's own code.
 */
package com.elvivik.socialcloud.sdk.infra.upload

import com.elvivik.socialcloud.sdk.core.CoreClient
import com.elvivik.socialcloud.sdk.log.AmityLog
import com.elvivik.socialcloud.sdk.model.core.error.AmityError
import com.elvivik.socialcloud.sdk.model.core.error.AmityException
import com.elvivik.socialcloud.sdk.model.core.file.AmityFileAccessType
import com.elvivik.socialcloud.sdk.socket.model.SocketResponse
import com.elvivik.socialcloud.sdk.socket.util.EkoGson
import com.syvavia.core.utils.getCurrentClassAndMethodNames
import com.syvavia.ekosdk.internal.EkoFileEntity
import com.google.gson.JsonElement

import io.reactivex.rxjava3.core.Flowable

import java.net.ConnectException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

abstract class AmityUploadService<T : Any> : AmityUploaderParams {
    protected abstract fun makeUploadServiceRequest(): Flowable<T>

    fun transfer(): Flowable<T> {
        return makeUploadServiceRequest()
    }

    internal val accessType: AmityFileAccessType
        get() = CoreClient.getUploadedFileAccessType()

    protected fun parseEkoFileEntity(serverResponse: JsonElement): EkoFileEntity {
        // Only the first entity of the returned array is used. An empty array makes first() throw
        // NoSuchElementException.
        return EkoGson.get().fromJson<Array<EkoFileEntity>>(serverResponse, Array<EkoFileEntity>::class.java).toList().first()
    }

    protected fun parseErrorResponse(error: Throwable): AmityException {
        return if (error is UnknownHostException
                    || error is ConnectException
                    || error is SocketTimeoutException
                    || error is SocketException) {
            // Network-level failures map to CONNECTION_ERROR, with a fallback message when the
            // exception has none.
            AmityException.create(error.message ?: "Connection error", error, AmityError.CONNECTION_ERROR)

        } else {
            val errorResponse = error.message
            var exception = AmityException.create(error.message ?: "Unknown error", error, AmityError.UNKNOWN)
            try {
                // The exception message is read as JSON whose errorBody is itself a JSON server
                // response. If either parse fails, the failure is only logged and the UNKNOWN
                // exception built above is returned.
                val errorUploadService = EkoGson.get().fromJson(errorResponse, AmityErrorUploadService::class.java)
                val response = EkoGson.get().fromJson(errorUploadService.errorBody, SocketResponse::class.java)
                // The server's own message and code replace the generic ones, and no cause is
                // attached.
                exception = AmityException.create(response.message, null, response.code)
            } catch (parsingException: Exception) {
                AmityLog.e("%s, %s", getCurrentClassAndMethodNames(), parsingException.message ?: "")
            }
            exception
        }
    }

    companion object {
        const val UPLOAD_FILE_PATH = "api/v3/files"
    }
}
