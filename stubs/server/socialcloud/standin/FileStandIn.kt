/*
 * Stand-in for the social cloud's image upload service: reads the multipart upload, keeps the
 * bytes, notes a full-image request and answers the stored file; an empty file is refused.
 */
package socialcloud.standin

import java.util.UUID
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartReader

class FileStandIn(server: SocialCloudServer) {
    /** The bytes of each stored file, by file id. */
    val stored = mutableMapOf<String, ByteArray>()
    /** The ids of files sent with the full-image option. */
    val fullImage = mutableSetOf<String>()

    init {
        server.route("POST", "api/v4/images", open = true) { call ->
            val boundary = call.request.getHeader("Content-Type")!!.toMediaType().parameter("boundary")!!
            val fields = mutableMapOf<String, String>()
            var file: Triple<String, String, ByteArray>? = null
            MultipartReader(call.request.body, boundary).use { reader ->
                while (true) {
                    val part = reader.nextPart() ?: break
                    val disposition = part.headers["Content-Disposition"].orEmpty()
                    val name = Regex("; name=\"([^\"]*)\"").find(disposition)?.groupValues?.get(1).orEmpty()
                    val fileName = Regex("filename=\"([^\"]*)\"").find(disposition)?.groupValues?.get(1)
                    if (name == "files" && fileName != null) {
                        file = Triple(fileName, part.headers["Content-Type"].orEmpty(), part.body.readByteArray())
                    } else {
                        fields[name] = part.body.readUtf8()
                    }
                }
            }
            val (name, mimeType, bytes) = file?.takeIf { it.third.isNotEmpty() }
                ?: throw SocialCloudServer.Refusal(400, 400000, "The file is empty")
            val fileId = UUID.randomUUID().toString()
            stored[fileId] = bytes
            if (fields["fullImage"] == "true") fullImage += fileId
            listOf(mapOf(
                "fileId" to fileId, "fileUrl" to "${server.url}api/v4/files/$fileId", "type" to "image",
                "accessType" to fields["accessType"],
                "attributes" to mapOf("name" to name, "size" to bytes.size, "mimeType" to mimeType)
            ))
        }
    }
}
