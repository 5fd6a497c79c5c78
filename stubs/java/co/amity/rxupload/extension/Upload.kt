/*
 * Stand-in for the reactive upload library (not served): posts the uri's file as multipart with
 * OkHttp to endpoint + url, emitting progress below 100 while it is sent, then 100 with the answer.
 * An HTTP error fails with {"errorBody": "<the server's body>"} as message; a connection failure
 * fails with its IOException.
 */
package co.amity.rxupload.extension

import android.content.Context
import android.net.Uri
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.schedulers.Schedulers
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okio.BufferedSink

data class FileProperties(val progress: Int, val responseBody: JsonElement, val uri: Uri)

fun Uri.upload(
    context: Context, url: String, headers: Map<String, Any>, params: Map<String, Any>,
    uploadId: String?, paramKey: String, endpoint: String
): Flowable<FileProperties> = Flowable.create<FileProperties>({ emitter ->
    val bytes = context.contentResolver.openInputStream(this)!!.use { it.readBytes() }
    val file = object : RequestBody() {
        override fun contentType() = (context.contentResolver.getType(this@upload) ?: "image/*").toMediaTypeOrNull()
        override fun contentLength() = bytes.size.toLong()
        override fun writeTo(sink: BufferedSink) {
            for (i in bytes.indices step 8192) {
                val n = minOf(8192, bytes.size - i)
                sink.write(bytes, i, n)
                emitter.onNext(FileProperties(((i + n) * 99L / bytes.size).toInt(), JsonNull.INSTANCE, this@upload))
            }
        }
    }
    val body = MultipartBody.Builder().setType(MultipartBody.FORM).apply {
        params.forEach { (key, value) -> addFormDataPart(key, value.toString()) }
        addFormDataPart(paramKey, lastPathSegment ?: "file", file)
    }.build()
    val request = Request.Builder().url(endpoint + url).post(body)
        .apply { headers.forEach { (key, value) -> header(key, value.toString()) } }.build()
    OkHttpClient().newCall(request).execute().use { response ->
        val text = response.body!!.string()
        if (!response.isSuccessful) {
            throw RuntimeException(JsonObject().apply { addProperty("errorBody", text) }.toString())
        }
        emitter.onNext(FileProperties(100, JsonParser.parseString(text), this))
        emitter.onComplete()
    }
}, BackpressureStrategy.BUFFER).subscribeOn(Schedulers.io())
