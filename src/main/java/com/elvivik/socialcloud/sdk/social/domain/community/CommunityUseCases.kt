/*
 * One-method use cases. Each builds a new CommunityRepository and forwards its arguments, so none
 * holds state; they share only the database. CommunityQueryUseCase and
 * SemanticSearchCommunitiesUseCase return paged streams whose list keys come from their arguments.
 * The other use cases return single answers or completions.
 */
package com.elvivik.socialcloud.sdk.social.domain.community

import com.elvivik.socialcloud.sdk.model.core.tag.AmityTags
import com.elvivik.socialcloud.sdk.model.social.community.AmityCommunityMembershipStatusFilter
import com.elvivik.socialcloud.sdk.social.data.community.CommunityRepository

internal class CreateCommunityUseCase { fun execute(fields: Map<String, Any>) = CommunityRepository().create(fields) }
internal class UpdateCommunityUseCase {
    fun execute(id: String, fields: Map<String, Any>) = CommunityRepository().update(id, fields)
}
internal class CommunityLiveObjectUseCase { fun execute(id: String) = CommunityRepository().obtain(id) }
internal class DeleteCommunityUseCase { fun execute(id: String) = CommunityRepository().delete(id) }
internal class JoinCommunityUseCase { fun execute(id: String) = CommunityRepository().join(id) }
internal class LeaveCommunityUseCase { fun execute(id: String) = CommunityRepository().leave(id) }
internal class BanMembersUseCase {
    fun execute(id: String, userIds: List<String>, ban: Boolean) = CommunityRepository().ban(id, userIds, ban)
}
internal class SetNotificationUseCase {
    fun execute(id: String, enabled: Boolean) = CommunityRepository().setNotification(id, enabled)
}
internal class GetNotificationUseCase { fun execute(id: String) = CommunityRepository().isNotificationEnabled(id) }
internal class CommunityQueryUseCase { fun execute(keyword: String?) = CommunityRepository().query(keyword) }
/**
 * The string is both the list name sent to the API and the local list key that top stores under
 * and observes.
 */
internal class RecommendedCommunityQueryUseCase { fun execute() = CommunityRepository().top("recommended") }
internal class TrendingCommunityQueryUseCase { fun execute() = CommunityRepository().top("trending") }
internal class SemanticSearchCommunitiesUseCase {
    fun execute(query: String, filter: AmityCommunityMembershipStatusFilter, tags: AmityTags, categoryIds: List<String>) =
        CommunityRepository().semanticSearch(query, filter, tags, categoryIds)
}
