/*
 * Uploads a file from the cache dir through AmityFileRepository against the test server and checks
 * the emitted results, the bytes the server kept and the local file record. It also checks how an
 * empty file, the access settings and an unreachable host turn out. The upload helper writes the
 * bytes, logs in and collects results until the stream ends.
 */
package com.elvivik.socialcloud.sdk.infra.upload

import android.net.Uri
import com.elvivik.socialcloud.sdk.SdkTest
import com.elvivik.socialcloud.sdk.api.core.AmityCoreClient
import com.elvivik.socialcloud.sdk.api.core.endpoint.AmityEndpoint
import com.elvivik.socialcloud.sdk.api.core.file.AmityFileRepository
import com.elvivik.socialcloud.sdk.model.core.error.AmityError
import com.elvivik.socialcloud.sdk.model.core.file.AmityFileAccessType
import com.elvivik.socialcloud.sdk.model.core.file.AmityImage
import com.elvivik.socialcloud.sdk.model.core.file.upload.AmityUploadResult
import com.syvavia.ekosdk.internal.data.UserDatabase
import java.io.File
import java.net.ServerSocket
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment

class AmityImageUploadServiceTest : SdkTest() {
    private val file = File(RuntimeEnvironment.getApplication().cacheDir, "photo.png")

    private fun upload(bytes: ByteArray, isFullImage: Boolean = false): List<AmityUploadResult<AmityImage>> {
        login("alice")
        file.writeBytes(bytes)
        val results = AmityFileRepository().uploadImage(Uri.fromFile(file)).isFullImage(isFullImage).build().transfer().test()
        var rounds = 0
        // Waits in 10 ms slices, idling the main looper between them, for at most about 1000
        // rounds, then returns whatever has arrived.
        while (!results.await(10, TimeUnit.MILLISECONDS) && rounds++ < 1000) idleMainLooper()
        return results.values()
    }

    /**
     * single fails unless exactly one result was emitted, and the cast fails if that result was
     * not an error.
     */
    private fun error(bytes: ByteArray) = (upload(bytes).single() as AmityUploadResult.ERROR).error

    @Test
    fun imageUploadsWithProgressAndIsSavedWithItsPath() {
        // The 20000 bytes are written in 8192-byte chunks, so progress is reported before the
        // final result.
        val bytes = ByteArray(20000) { it.toByte() }
        val results = upload(bytes)
        assertTrue(results.first() is AmityUploadResult.PROGRESS)
        val image = (results.last() as AmityUploadResult.COMPLETE).file
        assertArrayEquals(bytes, server.files.stored[image.getFileId()])
        assertEquals(file.path, UserDatabase.get().fileDao().getById(image.getFileId())!!.filePath)
    }

    @Test
    fun emptyFileGivesServerError() {
        val error = error(ByteArray(0))
        assertEquals(AmityError.BAD_REQUEST_ERROR.code, error.code)
        // Both the code and the message come from the server's refusal of a file with no bytes.
        assertEquals("The file is empty", error.message)
    }

    @Test
    fun accessTypeAndFullImageReachServer() {
        AmityCoreClient.setUploadedFileAccessType(AmityFileAccessType.NETWORK)
        // The access type is put back to PUBLIC in finally, so later tests start from that setting
        // even if the upload throws.
        val results = try { upload(byteArrayOf(1, 2, 3), isFullImage = true) } finally {
            AmityCoreClient.setUploadedFileAccessType(AmityFileAccessType.PUBLIC)
        }
        val image = (results.last() as AmityUploadResult.COMPLETE).file
        assertEquals("network", UserDatabase.get().fileDao().getById(image.getFileId())!!.accessType)
        assertTrue(image.getFileId() in server.files.fullImage)
    }

    @Test
    fun unreachableServerGivesConnectionError() {
        // Binding port 0 and then closing the socket leaves a free port with nothing listening on
        // it.
        val closed = "http://127.0.0.1:${ServerSocket(0).use { it.localPort }}/"
        AmityCoreClient.setup(RuntimeEnvironment.getApplication(), AmityEndpoint.CUSTOM(server.url, server.url, "127.0.0.1", closed))
        assertEquals(AmityError.CONNECTION_ERROR, error(byteArrayOf(1)).error)
    }
}
