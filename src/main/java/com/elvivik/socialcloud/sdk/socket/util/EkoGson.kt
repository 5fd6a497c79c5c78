/*
 * One shared Gson instance, used by Retrofit, by error decoding and by the Room list converter.
 */
package com.elvivik.socialcloud.sdk.socket.util

import com.google.gson.Gson

object EkoGson {
    private val gson = Gson()

    fun get(): Gson = gson
}
