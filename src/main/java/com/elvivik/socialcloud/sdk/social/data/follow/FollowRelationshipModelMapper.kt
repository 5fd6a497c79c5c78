/*
 * Maps a stored follow row to the public relationship, keeping its source and target ids. A null
 * or unknown status string becomes NONE through enumOf.
 */
package com.elvivik.socialcloud.sdk.social.data.follow

import com.elvivik.socialcloud.sdk.common.ModelMapper
import com.elvivik.socialcloud.sdk.model.core.follow.AmityFollowRelationship
import com.elvivik.socialcloud.sdk.model.core.follow.AmityFollowStatus
import com.syvavia.ekosdk.internal.data.model.EkoUserFollowStatusEntity

internal class FollowRelationshipModelMapper : ModelMapper<EkoUserFollowStatusEntity, AmityFollowRelationship> {
    override fun map(entity: EkoUserFollowStatusEntity) = AmityFollowRelationship(
        entity.sourceUserId, entity.targetUserId, AmityFollowStatus.enumOf(entity.status)
    )
}
