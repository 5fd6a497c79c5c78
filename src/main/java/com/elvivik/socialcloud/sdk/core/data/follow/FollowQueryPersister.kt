/*
 * Writes a follow-list response into the local database: the relationship rows first, then each
 * user's counters. The work runs inside Completable.fromAction, so nothing is written until
 * subscription, and a database or parse error fails the Completable. The Function objects let an
 * Rx chain turn a response into that save. UserFollowInfoCombiner merges a relationship row and a
 * counts row into public info.
 */
package com.elvivik.socialcloud.sdk.core.data.follow

import com.elvivik.socialcloud.sdk.model.core.follow.AmityFollowStatus
import com.elvivik.socialcloud.sdk.model.core.follow.AmityUserFollowInfo
import com.syvavia.ekosdk.internal.api.dto.FollowListDto
import com.syvavia.ekosdk.internal.data.model.EkoFollowCountEntity
import com.syvavia.ekosdk.internal.data.model.EkoUserFollowStatusEntity
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.functions.BiFunction
import io.reactivex.rxjava3.functions.Function
import org.joda.time.DateTime

internal class FollowQueryPersister {
    fun persist(dto: FollowListDto): Completable = Completable.fromAction {
        val dao = FollowLocalDataStore()
        dao.insertFollows(dto.follows.map {
            // updatedAt is optional and stays null when missing; a present value goes through
            // Joda's DateTime.parse, which throws on malformed text and so fails the save.
            EkoUserFollowStatusEntity(it.sourceUserId, it.targetUserId, it.status, it.updatedAt?.let(DateTime::parse))
        })
        // Counters are copied as they arrive, including nulls; the mappers turn nulls into 0
        // later.
        dao.insertFollowCounts(dto.followCounts.map {
            EkoFollowCountEntity(it.userId, it.followerCount, it.followingCount, it.pendingCount)
        })
    }
}

/**
 * A new persister is built per response; it holds no state.
 */
internal object FetchAndSaveFunction : Function<FollowListDto, Completable> {
    override fun apply(dto: FollowListDto): Completable = FollowQueryPersister().persist(dto)
}

/**
 * Behaves exactly like FetchAndSaveFunction through delegation; the three objects differ only in
 * their type.
 */
internal object UserFollowInfoFunction : Function<FollowListDto, Completable> by FetchAndSaveFunction

internal object BlockUserFunction : Function<FollowListDto, Completable> by FetchAndSaveFunction

internal object UnblockUserFunction : Function<FollowListDto, Completable> by FetchAndSaveFunction

internal object UserFollowInfoCombiner :
    BiFunction<EkoUserFollowStatusEntity, EkoFollowCountEntity, AmityUserFollowInfo> {
    /**
     * The user id comes from the counts row, counts default to 0 when null, and the status comes
     * from the relationship row, with unknown text becoming NONE.
     */
    override fun apply(follow: EkoUserFollowStatusEntity, count: EkoFollowCountEntity) = AmityUserFollowInfo(
        count.userId, count.followerCount ?: 0, count.followingCount ?: 0, AmityFollowStatus.enumOf(follow.status)
    )
}
