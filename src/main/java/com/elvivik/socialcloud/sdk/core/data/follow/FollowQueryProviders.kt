/*
 * Paged readers over the local follow table, built for the dynamic-query paging helper. query
 * reads one page by limit and offset, and tables names the table it reads. The subclasses fix the
 * direction: false for followings, true for followers. Blocked users reuse the outgoing direction
 * with the BLOCKED filter.
 */
package com.elvivik.socialcloud.sdk.core.data.follow

import com.elvivik.socialcloud.sdk.model.core.follow.AmityFollowStatusFilter
import com.syvavia.ekosdk.internal.data.model.EkoUserFollowStatusEntity
import com.syvavia.ekosdk.internal.paging.DynamicQueryStreamQueryProvider

internal open class FollowListQueryProvider(
    private val userId: String,
    private val incoming: Boolean,
    private val filter: AmityFollowStatusFilter
) : DynamicQueryStreamQueryProvider<EkoUserFollowStatusEntity> {
    override val tables = arrayOf("user_follow")
    /**
     * Builds a FollowLocalDataStore for each page and passes the filter as its API key.
     */
    override fun query(limit: Int, offset: Int) =
        FollowLocalDataStore().getList(userId, incoming, filter.apiKey, limit, offset)
}

internal class FollowingsQueryProvider(userId: String, filter: AmityFollowStatusFilter) :
    FollowListQueryProvider(userId, false, filter)

internal class FollowersQueryProvider(userId: String, filter: AmityFollowStatusFilter) :
    FollowListQueryProvider(userId, true, filter)

/**
 * Blocked users are read as outgoing rows with the BLOCKED filter, from the same table as follows.
 */
internal class BlockedUsersQueryProvider(userId: String) :
    FollowListQueryProvider(userId, false, AmityFollowStatusFilter.BLOCKED)
