/*
 * Public community model mapped from the stored row, with tags wrapped as AmityTags. The
 * membership filter is sent to semantic search by its enum name.
 */
package com.elvivik.socialcloud.sdk.model.social.community

import com.elvivik.socialcloud.sdk.model.core.tag.AmityTags

data class AmityCommunity(
    val communityId: String,
    val displayName: String,
    val avatarFileId: String?,
    val categoryIds: List<String>,
    val tags: AmityTags,
    val membersCount: Int,
    val isJoined: Boolean
)

enum class AmityCommunityMembershipStatusFilter { ALL, MEMBER, NOT_MEMBER }
