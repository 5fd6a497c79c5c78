/*
 * Logs errors under one fixed tag after String.format, which throws if the format and its
 * arguments do not match.
 */
package com.elvivik.socialcloud.sdk.log

import android.util.Log

object AmityLog {
    fun e(format: String, vararg args: Any) {
        Log.e("AmityLog", String.format(format, *args))
    }
}
