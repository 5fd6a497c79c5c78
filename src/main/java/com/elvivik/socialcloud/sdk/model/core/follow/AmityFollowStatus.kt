/*
 * Status values and list filters, each matching a server string. enumOf turns null or any unknown
 * string, such as "rejected", into NONE; the filters have no NONE entry.
 */
package com.elvivik.socialcloud.sdk.model.core.follow

enum class AmityFollowStatus(val apiKey: String) {
    ACCEPTED("accepted"), PENDING("pending"), BLOCKED("blocked"), NONE("none");

    companion object {
        fun enumOf(value: String?) = entries.find { it.apiKey == value } ?: NONE
    }
}

/** ALL: accepted and pending. */
enum class AmityFollowStatusFilter(val apiKey: String) {
    ALL("all"), ACCEPTED("accepted"), PENDING("pending"), BLOCKED("blocked")
}
