/*
 * Server error codes as an enum. from() maps a number back to its entry, and any code not listed,
 * such as 123, becomes UNKNOWN.
 */
package com.elvivik.socialcloud.sdk.model.core.error

enum class AmityError(val code: Int) {
    BAD_REQUEST_ERROR(400000),
    UNAUTHORIZED_ERROR(400100),
    PERMISSION_DENIED(400301),
    ITEM_NOT_FOUND(400400),
    CONNECTION_ERROR(800210),
    UNKNOWN(800000);

    companion object {
        fun from(code: Int): AmityError = values().find { it.code == code } ?: UNKNOWN
    }
}
