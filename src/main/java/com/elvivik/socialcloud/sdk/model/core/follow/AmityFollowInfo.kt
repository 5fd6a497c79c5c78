/*
 * Public follow models: a relationship between two users, and the logged-in user's counters
 * including pending requests. The mappers fill the counters and turn missing values into 0.
 */
package com.elvivik.socialcloud.sdk.model.core.follow

data class AmityFollowRelationship(val sourceUserId: String, val targetUserId: String, val status: AmityFollowStatus)

data class AmityMyFollowInfo(val userId: String, val followerCount: Int, val followingCount: Int, val pendingCount: Int)

/** A user's counts and my status toward them. */
data class AmityUserFollowInfo(
    val userId: String,
    val followerCount: Int,
    val followingCount: Int,
    val status: AmityFollowStatus
)
