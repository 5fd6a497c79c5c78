/*
 * Server's error body, a code and a message; EkoApi decodes refused responses into it.
 */
package com.elvivik.socialcloud.sdk.socket.model

data class SocketResponse(val code: Int, val message: String?)
