/*
 * Maps a counts row to AmityMyFollowInfo and turns each null counter into 0. For example, a row
 * with followerCount null and pendingCount 3 gives 0 followers and 3 pending.
 */
package com.elvivik.socialcloud.sdk.core.data.follow.info

import com.elvivik.socialcloud.sdk.common.ModelMapper
import com.elvivik.socialcloud.sdk.model.core.follow.AmityMyFollowInfo
import com.syvavia.ekosdk.internal.data.model.EkoFollowCountEntity

internal class MyFollowInfoModelMapper : ModelMapper<EkoFollowCountEntity, AmityMyFollowInfo> {
    override fun map(entity: EkoFollowCountEntity) = AmityMyFollowInfo(
        entity.userId, entity.followerCount ?: 0, entity.followingCount ?: 0, entity.pendingCount ?: 0
    )
}
