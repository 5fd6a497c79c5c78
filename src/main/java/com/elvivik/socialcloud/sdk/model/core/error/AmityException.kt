/*
 * Runtime exception carrying a numeric code. error is recomputed from the code on each read, so an
 * unlisted code keeps its number but reads as UNKNOWN. Instances are built only through create,
 * from an enum value or a raw code.
 */
package com.elvivik.socialcloud.sdk.model.core.error

class AmityException private constructor(message: String?, cause: Throwable?, val code: Int) :
    RuntimeException(message, cause) {

    val error: AmityError
        get() = AmityError.from(code)

    companion object {
        fun create(message: String?, cause: Throwable?, error: AmityError) =
            AmityException(message, cause, error.code)

        fun create(message: String?, cause: Throwable?, code: Int) = AmityException(message, cause, code)
    }
}
