package com.elvivik.socialcloud.sdk.api.social.member

import com.elvivik.socialcloud.sdk.social.domain.community.BanMembersUseCase
import io.reactivex.rxjava3.core.Completable

class AmityCommunityModeration(private val communityId: String) {

    fun banMembers(userIds: List<String>): Completable = BanMembersUseCase().execute(communityId, userIds, true)

    fun unbanMembers(userIds: List<String>): Completable = BanMembersUseCase().execute(communityId, userIds, false)
}
