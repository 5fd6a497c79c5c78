/*
 * Holds the application Context; set must run before get, or get throws.
 */
package com.syvavia.ekosdk.internal.util

import android.content.Context

object AppContext {
    private lateinit var context: Context

    fun get(): Context = context

    internal fun set(context: Context) {
        this.context = context
    }
}
