/*
 * Keeps follow relationships and follow counts in step between the server and the local database.
 * Its parent class uses the first four overrides to load, cache, watch and map the current user's
 * follow info. Follow, accept, decline, remove-follower and unfollow calls first save the server's
 * response with FollowQueryPersister. They then change the cached counters by hand, so observers
 * of the counts see the new numbers without a fresh fetch. The list methods build pagers from a
 * remote mediator, a local query provider and FollowRelationshipModelMapper, with the same user
 * and filter passed to both, and expose them as RxJava 3 streams.
 */
package com.elvivik.socialcloud.sdk.core.data.follow

import androidx.paging.PagingConfig
import androidx.paging.PagingData

import co.amity.rxbridge.toRx3

import com.elvivik.socialcloud.sdk.api.core.AmityCoreClient
import com.elvivik.socialcloud.sdk.common.AmityObjectRepository
import com.elvivik.socialcloud.sdk.common.ModelMapper
import com.elvivik.socialcloud.sdk.core.data.follow.info.MyFollowInfoModelMapper
import com.elvivik.socialcloud.sdk.core.data.follow.paging.BlockedMediator
import com.elvivik.socialcloud.sdk.core.data.follow.paging.FollowerMediator
import com.elvivik.socialcloud.sdk.core.data.follow.paging.FollowingMediator
import com.elvivik.socialcloud.sdk.model.core.follow.AmityFollowRelationship
import com.elvivik.socialcloud.sdk.model.core.follow.AmityFollowStatus
import com.elvivik.socialcloud.sdk.model.core.follow.AmityFollowStatusFilter
import com.elvivik.socialcloud.sdk.model.core.follow.AmityMyFollowInfo
import com.elvivik.socialcloud.sdk.model.core.follow.AmityUserFollowInfo
import com.elvivik.socialcloud.sdk.social.data.follow.FollowRelationshipModelMapper
import com.syvavia.ekosdk.internal.data.UserDatabase
import com.syvavia.ekosdk.internal.data.model.EkoFollowCountEntity
import com.syvavia.ekosdk.internal.paging.DynamicQueryStreamPagerCreator

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers

internal class FollowRepository : AmityObjectRepository<EkoFollowCountEntity, AmityMyFollowInfo>() {

    /**
     * The objectId is not passed on. The remote call is always getMyFollowInfo, and
     * FetchAndSaveFunction turns its response into the Completable that saves it.
     */
    override fun fetchAndSave(objectId: String): Completable =
        FollowRemoteDataStore().getMyFollowInfo()
            .flatMapCompletable(FetchAndSaveFunction)

    /**
     * A synchronous lookup that returns null when no count row is cached for the id.
     */
    override fun queryFromCache(objectId: String): EkoFollowCountEntity? =
        FollowLocalDataStore().getFollowCount(objectId)

    override fun observeFromCache(objectId: String): Flowable<EkoFollowCountEntity> =
        FollowLocalDataStore().observeFollowCount(objectId)

    override fun mapper(): ModelMapper<EkoFollowCountEntity, AmityMyFollowInfo> =
        MyFollowInfoModelMapper()

    /**
     * The user id is read when this method is called, not when the stream is subscribed.
     */
    fun getUserFollowInfo(userId: String): Flowable<AmityUserFollowInfo> {
        val myUserId = AmityCoreClient.getUserId()
        // andThen subscribes to the cache streams only after the remote fetch completes. If the
        // fetch fails, the whole Flowable fails and no cached value is emitted. combineLatest
        // waits until both the relationship stream and the count stream have emitted once.
        return FollowRemoteDataStore().getUserFollowInfo(userId)
            .flatMapCompletable(UserFollowInfoFunction)
            .andThen(
                Flowable.combineLatest(
                    FollowLocalDataStore().observeUserFollow(myUserId, userId),
                    FollowLocalDataStore().observeFollowCount(userId),
                    UserFollowInfoCombiner
                )
            )
    }

    /**
     * The resulting status comes from the first follow in the response. If the list is empty,
     * first() throws inside Single.create, which delivers the error to the subscriber instead of a
     * status.
     */
    fun requestFollow(userId: String): Single<AmityFollowStatus> {
        return FollowRemoteDataStore().requestFollow(userId)
            .flatMap { followListDto ->
                FollowQueryPersister().persist(followListDto)
                    .andThen(Single.create<AmityFollowStatus> { emitter ->
                        val status = AmityFollowStatus.enumOf(followListDto.follows.first().status)
                        val followLocalDataStore = FollowLocalDataStore()
                        val myUserId = AmityCoreClient.getUserId()

                        // The counts are read after persist completes. Missing rows come back as
                        // null and leave the counters untouched.
                        val sourceFollowCountEntity =
                            followLocalDataStore.getFollowCountByIdNow(myUserId)
                        val targetFollowCountEntity =
                            followLocalDataStore.getFollowCountByIdNow(userId)

                        // With ACCEPTED, my followingCount goes up and the target's followerCount
                        // goes up, for example 4→5 and 10→11. With PENDING, only the target's
                        // pendingCount rises. Any other status changes no counter.
                        if (status == AmityFollowStatus.ACCEPTED) {
                            sourceFollowCountEntity?.followingCount?.let {
                                followLocalDataStore.updateFollowingCount(myUserId, it + 1)
                            }
                            targetFollowCountEntity?.followerCount?.let {
                                followLocalDataStore.updateFollowerCount(userId, it + 1)
                            }
                        } else if (status == AmityFollowStatus.PENDING) {
                            targetFollowCountEntity?.pendingCount?.let {
                                followLocalDataStore.updatePendingCount(userId, it + 1)
                            }
                        }

                        emitter.onSuccess(status)
                    })
            }
    }

    /**
     * Here userId is the user whose request is accepted. Their followingCount rises by one, and
     * the current user's followerCount rises by one while their pendingCount falls by one. Any
     * error is passed to AcceptFollowErrorConsumer before it reaches the subscriber.
     */
    fun acceptFollow(userId: String): Completable {
        return FollowRemoteDataStore().acceptFollow(userId)
            .flatMapCompletable { followListDto ->
                FollowQueryPersister().persist(followListDto)
                    .andThen(Completable.fromAction {
                        val followLocalDataStore = FollowLocalDataStore()
                        val sourceFollowCountEntity =
                            followLocalDataStore.getFollowCountByIdNow(userId)
                        // Target user
                        sourceFollowCountEntity?.followingCount?.let {
                            followLocalDataStore.updateFollowingCount(userId, it + 1)
                        }

                        val myUserId = AmityCoreClient.getUserId()
                        val targetFollowCountEntity =
                            followLocalDataStore.getFollowCountByIdNow(myUserId)
                        // My user
                        targetFollowCountEntity?.followerCount?.let {
                            followLocalDataStore.updateFollowerCount(myUserId, it + 1)
                        }

                        // The > 0 check keeps the counter from going below zero, so a pendingCount
                        // of 0 stays 0.
                        targetFollowCountEntity?.pendingCount?.let {
                            if (it > 0) followLocalDataStore.updatePendingCount(myUserId, it - 1)
                        }
                    })
            }
            .doOnError(AcceptFollowErrorConsumer(userId))
    }

    /**
     * A declined request only lowers the current user's pendingCount, never below zero. The
     * follower and following counts are not changed.
     */
    fun declineFollow(userId: String): Completable {
        return FollowRemoteDataStore().declineFollow(userId)
            .flatMapCompletable { followListDto ->
                FollowQueryPersister().persist(followListDto)
                    .andThen(Completable.fromAction {
                        val followLocalDataStore = FollowLocalDataStore()
                        val myUserId = AmityCoreClient.getUserId()
                        val targetFollowCountEntity =
                            followLocalDataStore.getFollowCountByIdNow(myUserId)
                        // My user
                        targetFollowCountEntity?.pendingCount?.let {
                            if (it > 0) followLocalDataStore.updatePendingCount(myUserId, it - 1)
                        }
                    })
            }
            .doOnError(DeclineFollowErrorConsumer(userId))
    }

    /**
     * This uses the same remote declineFollow call as declineFollow. Afterwards it lowers the
     * other user's followingCount and the current user's followerCount instead of the pending
     * count. Each counter is lowered only while it is above zero.
     */
    fun removeFollower(userId: String): Completable {
        return FollowRemoteDataStore().declineFollow(userId)
            .flatMapCompletable { followListDto ->
                FollowQueryPersister().persist(followListDto)
                    .andThen(Completable.fromAction {
                        val followLocalDataStore = FollowLocalDataStore()
                        val myUserId = AmityCoreClient.getUserId()
                        val sourceFollowCountEntity =
                            followLocalDataStore.getFollowCountByIdNow(userId)
                        sourceFollowCountEntity?.followingCount?.let {
                            if (it > 0) followLocalDataStore.updateFollowingCount(userId, it - 1)
                        }

                        val targetFollowCountEntity =
                            followLocalDataStore.getFollowCountByIdNow(myUserId)
                        targetFollowCountEntity?.followerCount?.let {
                            if (it > 0) followLocalDataStore.updateFollowerCount(myUserId, it - 1)
                        }
                    })
            }
            .doOnError(RemoveFollowerErrorConsumer(userId))
    }

    /**
     * The previous status is read when unfollow is called, not when the Completable is subscribed.
     * It decides which counters to lower after the server has answered.
     */
    fun unfollow(userId: String): Completable {
        val myUserId = AmityCoreClient.getUserId()
        // blockingFirst holds the calling thread until the DAO stream emits its first row.
        // observeOn only moves the downstream delivery.
        val preStatus = UserDatabase.get().followDao()
            .getUserFollowById(myUserId, userId)
            .observeOn(Schedulers.io())
            .blockingFirst()
            .status
        val status = AmityFollowStatus.enumOf(preStatus)

        return FollowRemoteDataStore().unfollow(userId)
            .flatMapCompletable { followListDto ->
                FollowQueryPersister().persist(followListDto)
                    .andThen(Completable.fromAction {
                        val followLocalDataStore = FollowLocalDataStore()
                        val sourceFollowCountEntity =
                            followLocalDataStore.getFollowCountByIdNow(myUserId)
                        val targetFollowCountEntity =
                            followLocalDataStore.getFollowCountByIdNow(userId)

                        // A null previous status means no relationship was cached, so no counter
                        // is changed.
                        if (preStatus != null) {
                            // A PENDING request only lowers the target's pendingCount. Any other
                            // previous status lowers my followingCount and the target's
                            // followerCount, for example 3→2 and 7→6, and stops at zero.
                            if (status == AmityFollowStatus.PENDING) {
                                targetFollowCountEntity?.pendingCount?.let {
                                    if (it > 0) followLocalDataStore.updatePendingCount(
                                        userId,
                                        it - 1
                                    )
                                }
                            } else {
                                sourceFollowCountEntity?.followingCount?.let {
                                    if (it > 0) followLocalDataStore.updateFollowingCount(
                                        myUserId,
                                        it - 1
                                    )
                                }
                                targetFollowCountEntity?.followerCount?.let {
                                    if (it > 0) followLocalDataStore.updateFollowerCount(
                                        userId,
                                        it - 1
                                    )
                                }
                            }
                        }

                    })
            }
            .doOnError(UnfollowErrorConsumer(userId))
    }

    /**
     * Pages the accounts that userId follows. The mediator and the query provider receive the same
     * userId and filter, and placeholders are disabled, so only loaded items are emitted. The
     * Paging Flowable is converted to RxJava 3 with toRx3.
     */
    fun getFollowingsPagingData(
        userId: String,
        filter: AmityFollowStatusFilter
    ): Flowable<PagingData<AmityFollowRelationship>> = DynamicQueryStreamPagerCreator(
        PagingConfig(
            pageSize = getDefaultPageSize(),
            enablePlaceholders = false
        ), pagingMediator = FollowingMediator(
            userId = userId, filter = filter
        ), queryProvider = FollowingsQueryProvider(
            userId = userId, filter = filter
        ), modelMapper = FollowRelationshipModelMapper()
    ).create().toRx3()

    /**
     * Builds the same pager setup as getFollowingsPagingData, but uses the follower mediator and
     * query provider.
     */
    fun getFollowersPagingData(
        userId: String,
        filter: AmityFollowStatusFilter
    ): Flowable<PagingData<AmityFollowRelationship>> = DynamicQueryStreamPagerCreator(
        PagingConfig(
            pageSize = getDefaultPageSize(),
            enablePlaceholders = false
        ), pagingMediator = FollowerMediator(
            userId = userId, filter = filter
        ), queryProvider = FollowersQueryProvider(
            userId = userId, filter = filter
        ), modelMapper = FollowRelationshipModelMapper()
    ).create().toRx3()

    /**
     * Each cached entity that FollowLocalDataStore emits is mapped to the public model, with a new
     * mapper created for each emission.
     */
    fun getLatestFollowing(
        userId: String,
        filter: AmityFollowStatusFilter
    ): Flowable<AmityFollowRelationship> = FollowLocalDataStore().getLatestFollowing(userId, filter)
        .map { FollowRelationshipModelMapper().map(it) }

    /**
     * Works like getLatestFollowing, but reads the latest follower instead.
     */
    fun getLatestFollower(
        userId: String,
        filter: AmityFollowStatusFilter
    ): Flowable<AmityFollowRelationship> = FollowLocalDataStore().getLatestFollower(userId, filter)
        .map { FollowRelationshipModelMapper().map(it) }

    /**
     * The response handling is left to BlockUserFunction. No follow counter is changed in this
     * method.
     */
    fun blockUser(userId: String): Completable = FollowRemoteDataStore().blockUser(userId)
        .flatMapCompletable(BlockUserFunction)

    /**
     * The response handling is left to UnblockUserFunction, as with blockUser.
     */
    fun unblockUser(userId: String): Completable = FollowRemoteDataStore().unblockUser(userId)
        .flatMapCompletable(UnblockUserFunction)

    /**
     * The blocked list always belongs to the current user, whose id is read once when the pager is
     * built.
     */
    fun getBlockedUsersPagingData(): Flowable<PagingData<AmityFollowRelationship>> {
        val userId = AmityCoreClient.getUserId()
        return DynamicQueryStreamPagerCreator(
            PagingConfig(
                pageSize = getDefaultPageSize(),
                enablePlaceholders = false
            ), pagingMediator = BlockedMediator(userId = userId),
            queryProvider = BlockedUsersQueryProvider(
                userId = userId
            ), modelMapper = FollowRelationshipModelMapper()
        ).create().toRx3()
    }

    /**
     * All three pagers in this class use this fixed page size of 20.
     */
    private fun getDefaultPageSize(): Int {
        return 20
    }
}
