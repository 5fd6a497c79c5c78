/*
 * Two thin wrappers, each bound to one community id: one joins or leaves for the current user, the
 * other bans or unbans a list of users. Ban and unban share BanMembersUseCase and differ only in
 * the flag, which the repository turns into "ban" or "unban". Each call stores the communities the
 * server returns in the cache.
 */
package com.elvivik.socialcloud.sdk.api.social.member

import com.elvivik.socialcloud.sdk.social.domain.community.BanMembersUseCase
import com.elvivik.socialcloud.sdk.social.domain.community.JoinCommunityUseCase
import com.elvivik.socialcloud.sdk.social.domain.community.LeaveCommunityUseCase
import io.reactivex.rxjava3.core.Completable

class AmityCommunityParticipation(private val communityId: String) {

    fun join(): Completable = JoinCommunityUseCase().execute(communityId)

    fun leave(): Completable = LeaveCommunityUseCase().execute(communityId)
}

class AmityCommunityModeration(private val communityId: String) {

    fun banMembers(userIds: List<String>): Completable = BanMembersUseCase().execute(communityId, userIds, true)

    fun unbanMembers(userIds: List<String>): Completable = BanMembersUseCase().execute(communityId, userIds, false)
}
