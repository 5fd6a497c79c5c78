/*
 * Public entry point for follow actions. Every method builds a new FollowRepository and forwards
 * its arguments unchanged, so nothing is kept between calls. getMyFollowInfo passes the logged-in
 * id from AmityCoreClient, so it needs a successful login first. The list methods forward a status
 * filter, while getBlockedUsers takes neither a user id nor a filter.
 */
package com.elvivik.socialcloud.sdk.api.core.follow

import com.elvivik.socialcloud.sdk.api.core.AmityCoreClient
import com.elvivik.socialcloud.sdk.core.data.follow.FollowRepository
import com.elvivik.socialcloud.sdk.model.core.follow.AmityFollowStatusFilter

class AmityFollowRepository {
    /**
     * Reads the id stored by AmityCoreClient.login; before a successful login it still holds its
     * initial value.
     */
    fun getMyFollowInfo() = FollowRepository().obtain(AmityCoreClient.getUserId())

    fun getUserFollowInfo(userId: String) = FollowRepository().getUserFollowInfo(userId)

    /** Answers ACCEPTED, or PENDING while the user has to approve. */
    fun requestFollow(userId: String) = FollowRepository().requestFollow(userId)

    fun acceptFollow(userId: String) = FollowRepository().acceptFollow(userId)

    fun declineFollow(userId: String) = FollowRepository().declineFollow(userId)

    fun removeFollower(userId: String) = FollowRepository().removeFollower(userId)

    fun unfollow(userId: String) = FollowRepository().unfollow(userId)

    fun blockUser(userId: String) = FollowRepository().blockUser(userId)

    fun unblockUser(userId: String) = FollowRepository().unblockUser(userId)

    /**
     * Followings and followers take the same filter values; the direction is fixed further down by
     * the mediators and local query providers.
     */
    fun getFollowings(userId: String, filter: AmityFollowStatusFilter) =
        FollowRepository().getFollowingsPagingData(userId, filter)

    fun getFollowers(userId: String, filter: AmityFollowStatusFilter) =
        FollowRepository().getFollowersPagingData(userId, filter)

    fun getBlockedUsers() = FollowRepository().getBlockedUsersPagingData()

    fun getLatestFollowing(userId: String, filter: AmityFollowStatusFilter) =
        FollowRepository().getLatestFollowing(userId, filter)

    fun getLatestFollower(userId: String, filter: AmityFollowStatusFilter) =
        FollowRepository().getLatestFollower(userId, filter)
}
