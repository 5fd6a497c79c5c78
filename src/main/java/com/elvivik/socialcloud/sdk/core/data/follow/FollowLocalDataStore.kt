/*
 * Follow DAO delegate taken from the user database when the store is built, so UserDatabase must
 * be initialised before one is created. The added methods only rename DAO calls, fix the direction
 * flag and pass filters as their API keys.
 */
package com.elvivik.socialcloud.sdk.core.data.follow

import com.elvivik.socialcloud.sdk.model.core.follow.AmityFollowStatusFilter
import com.syvavia.ekosdk.internal.data.UserDatabase
import com.syvavia.ekosdk.internal.data.dao.FollowDao

internal class FollowLocalDataStore : FollowDao by UserDatabase.get().followDao() {
    fun getFollowCountByIdNow(userId: String) = getFollowCount(userId)

    fun observeUserFollow(source: String, target: String) = getUserFollowById(source, target)

    /**
     * Following passes incoming false and follower passes true, matching the list query providers.
     */
    fun getLatestFollowing(userId: String, filter: AmityFollowStatusFilter) = getLatest(userId, false, filter.apiKey)

    fun getLatestFollower(userId: String, filter: AmityFollowStatusFilter) = getLatest(userId, true, filter.apiKey)
}
