/*
 * Builds a paged Flow over a list cached in UserDatabase. The RemoteMediator is handed to the
 * Pager, and the paging source reads offset pages through the query provider. A Room invalidation
 * observer on the provider's tables invalidates the source, so the Pager creates a new one, and
 * each loaded entity is mapped to its model.
 */
package com.syvavia.ekosdk.internal.paging

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingSource
import androidx.paging.PagingState
import androidx.paging.RemoteMediator
import androidx.paging.map
import androidx.room.InvalidationTracker
import com.elvivik.socialcloud.sdk.common.ModelMapper
import com.syvavia.ekosdk.internal.data.UserDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

/** Reads one page of a list back from Room; the paging source reloads when [tables] change. */
interface DynamicQueryStreamQueryProvider<Entity : Any> {
    val tables: Array<String>
    fun query(limit: Int, offset: Int): List<Entity>
}

class DynamicQueryStreamPagerCreator<Entity : Any, Model : Any>(
    private val pagingConfig: PagingConfig,
    private val pagingMediator: RemoteMediator<Int, Entity>,
    private val queryProvider: DynamicQueryStreamQueryProvider<Entity>,
    private val modelMapper: ModelMapper<Entity, Model>
) {
    /**
     * The factory lambda returns a fresh source each time, which Paging needs after every
     * invalidation.
     */
    fun create(): Flow<PagingData<Model>> =
        Pager(pagingConfig, remoteMediator = pagingMediator) { QueryPagingSource(queryProvider) }
            .flow
            .map { pagingData -> pagingData.map { modelMapper.map(it) } }

    private class QueryPagingSource<Entity : Any>(
        private val queryProvider: DynamicQueryStreamQueryProvider<Entity>
    ) : PagingSource<Int, Entity>() {
        private val observer = object : InvalidationTracker.Observer(queryProvider.tables) {
            // Any change to a watched table invalidates this source.
            override fun onInvalidated(tables: Set<String>) = invalidate()
        }

        init {
            val tracker = UserDatabase.get().invalidationTracker
            tracker.addObserver(observer)
            // Removing the observer once invalidated keeps the tracker from holding old sources.
            registerInvalidatedCallback { tracker.removeObserver(observer) }
        }

        override fun getRefreshKey(state: PagingState<Int, Entity>): Int? =
            state.anchorPosition?.let { maxOf(0, it - state.config.initialLoadSize / 2) }

        override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Entity> {
            val offset = params.key ?: 0
            // The Room read blocks, so it runs on the IO dispatcher.
            val items = withContext(Dispatchers.IO) { queryProvider.query(params.loadSize, offset) }
            // Example: offset 20 with loadSize 30 gives prevKey 0. A full page of 20 from offset
            // 40 gives nextKey 60, and a short page ends paging.
            return LoadResult.Page(
                items,
                prevKey = if (offset == 0) null else maxOf(0, offset - params.loadSize),
                nextKey = if (items.size < params.loadSize) null else offset + items.size
            )
        }
    }
}
