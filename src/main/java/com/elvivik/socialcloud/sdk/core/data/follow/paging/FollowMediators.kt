/*
 * Paging loaders that pull follow lists from the server with a token cursor and save each page
 * through FollowQueryPersister; the local query providers then read the saved rows. Only REFRESH
 * and APPEND fetch. Prepend never does, and append stops once the server returns no next token.
 * Each mediator instance keeps its token between loads, and a refresh fetches without a token and
 * then takes the new one.
 */
package com.elvivik.socialcloud.sdk.core.data.follow.paging

import androidx.paging.ExperimentalPagingApi
import androidx.paging.LoadType
import androidx.paging.PagingState
import androidx.paging.RemoteMediator
import com.elvivik.socialcloud.sdk.core.data.follow.FollowQueryPersister
import com.elvivik.socialcloud.sdk.core.data.follow.FollowRemoteDataStore
import com.elvivik.socialcloud.sdk.model.core.follow.AmityFollowStatusFilter
import com.syvavia.ekosdk.internal.data.model.EkoUserFollowStatusEntity
import kotlinx.coroutines.rx3.await

/** Fetches a user's [list] from the server into Room, page by page. */
@OptIn(ExperimentalPagingApi::class)
internal open class FollowPagingMediator(
    private val userId: String,
    private val list: String,
    private val filter: AmityFollowStatusFilter
) : RemoteMediator<Int, EkoUserFollowStatusEntity>() {
    /**
     * Null before the first load and after the last page; an APPEND while it is null ends paging
     * without a request.
     */
    private var nextToken: String? = null

    override suspend fun load(loadType: LoadType, state: PagingState<Int, EkoUserFollowStatusEntity>): MediatorResult {
        if (loadType == LoadType.PREPEND || (loadType == LoadType.APPEND && nextToken == null)) {
            return MediatorResult.Success(endOfPaginationReached = true)
        }
        return try {
            // REFRESH sends no token so the list restarts from the first page; APPEND sends the
            // saved one.
            val token = nextToken.takeIf { loadType == LoadType.APPEND }
            val dto = FollowRemoteDataStore().getList(userId, list, filter.apiKey, token, state.config.pageSize).await()
            // The save is awaited before the token advances, so a failed save leaves nextToken
            // unchanged and a retry asks for the same page.
            FollowQueryPersister().persist(dto).await()
            nextToken = dto.nextToken
            // A response with nextToken null ends pagination; any token means there is more to
            // append.
            MediatorResult.Success(endOfPaginationReached = nextToken == null)
        } catch (e: Exception) {
            // Network, parse and database failures all become MediatorResult.Error.
            MediatorResult.Error(e)
        }
    }
}

internal class FollowingMediator(userId: String, filter: AmityFollowStatusFilter) :
    FollowPagingMediator(userId, "following", filter)

internal class FollowerMediator(userId: String, filter: AmityFollowStatusFilter) :
    FollowPagingMediator(userId, "followers", filter)

internal class BlockedMediator(userId: String) :
    FollowPagingMediator(userId, "user-blocks", AmityFollowStatusFilter.BLOCKED)
