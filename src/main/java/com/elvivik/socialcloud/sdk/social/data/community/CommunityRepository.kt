/*
 * Keeps communities and categories in the user database and answers from there. Every server reply
 * that carries communities goes through store, which writes the rows in one transaction and, for
 * lists, also their positions under a list key. Paged and top lists then read those positions and
 * rows back, so changes to either table reach open streams. Single objects go through
 * AmityObjectRepository.obtain, and notification settings skip the cache entirely.
 */
package com.elvivik.socialcloud.sdk.social.data.community

import androidx.paging.ExperimentalPagingApi
import androidx.paging.LoadType
import androidx.paging.PagingConfig
import androidx.paging.PagingState
import androidx.paging.RemoteMediator
import co.amity.rxbridge.toRx3
import com.elvivik.socialcloud.sdk.common.AmityObjectRepository
import com.elvivik.socialcloud.sdk.common.ModelMapper
import com.elvivik.socialcloud.sdk.model.core.tag.AmityTags
import com.elvivik.socialcloud.sdk.model.social.category.AmityCommunityCategory
import com.elvivik.socialcloud.sdk.model.social.community.AmityCommunity
import com.elvivik.socialcloud.sdk.model.social.community.AmityCommunityMembershipStatusFilter
import com.syvavia.ekosdk.internal.api.CommunityApi
import com.syvavia.ekosdk.internal.api.EkoApi
import com.syvavia.ekosdk.internal.api.dto.CommunityListDto
import com.syvavia.ekosdk.internal.data.UserDatabase
import com.syvavia.ekosdk.internal.data.model.EkoCommunityCategoryEntity
import com.syvavia.ekosdk.internal.data.model.EkoCommunityEntity
import com.syvavia.ekosdk.internal.data.model.EkoCommunityQueryEntity
import com.syvavia.ekosdk.internal.paging.DynamicQueryStreamPagerCreator
import com.syvavia.ekosdk.internal.paging.DynamicQueryStreamQueryProvider
import io.reactivex.rxjava3.core.Single
import kotlinx.coroutines.rx3.await

/** Saves the server's answers in Room, which live objects and lists read; a list as ordered rows under a key. */
internal class CommunityRepository : AmityObjectRepository<EkoCommunityEntity, AmityCommunity>(),
    ModelMapper<EkoCommunityEntity, AmityCommunity> {
    /**
     * api and dao are getters evaluated on every access, so building a repository touches neither
     * the network layer nor the database.
     */
    private val api get() = EkoApi.get(CommunityApi::class.java)
    private val dao get() = UserDatabase.get().communityDao()

    /**
     * Reuses save, so the fetched answer is stored as rows without any list key.
     */
    override fun fetchAndSave(objectId: String) = save(api.get(objectId))
    override fun queryFromCache(objectId: String) = dao.getCommunity(objectId)
    override fun observeFromCache(objectId: String) = dao.observeCommunity(objectId)
    /**
     * The repository is its own mapper.
     */
    override fun mapper() = this
    override fun map(entity: EkoCommunityEntity) = with(entity) {
        // tags is copied into a new AmityTags.
        AmityCommunity(communityId, displayName, avatarFileId, categoryIds, AmityTags(tags), membersCount, isJoined)
    }

    /**
     * The answer is stored first, then its first row is mapped. An answer with no communities
     * makes first() throw NoSuchElementException, which fails the Single.
     */
    fun create(fields: Map<String, Any>) = api.create(fields).map { map(store(it).first()) }
    fun update(id: String, fields: Map<String, Any>) = api.update(id, fields).map { map(store(it).first()) }
    /**
     * The cached row is removed only after the server confirms the delete; on error it stays.
     */
    fun delete(id: String) = api.delete(id).doOnComplete { dao.delete(id) }
    /**
     * join and leave keep no list positions; they only refresh the cached rows the server returns.
     */
    fun join(id: String) = save(api.join(id))
    fun leave(id: String) = save(api.leave(id))
    /**
     * The flag becomes the string "ban" or "unban" for the API, and the user ids go in a map keyed
     * "userIds".
     */
    fun ban(id: String, userIds: List<String>, ban: Boolean) =
        save(api.ban(id, if (ban) "ban" else "unban", mapOf("userIds" to userIds)))
    /**
     * Neither notification call reads or writes the cache.
     */
    fun setNotification(id: String, enabled: Boolean) = api.setNotification(id, mapOf("isEnabled" to enabled))
    fun isNotificationEnabled(id: String) = api.getNotification(id).map { it.isEnabled }

    /**
     * Each keyword gets its own list key, so "cats" becomes "query:cats". Null and an empty
     * keyword both become "query:" and share one list.
     */
    fun query(keyword: String?) = page("query:${keyword.orEmpty()}") { skip, limit -> api.query(keyword, skip, limit) }

    /**
     * The key is the toString of all four arguments, so searches that differ in any of them keep
     * separate lists. For example, query "a", filter ALL and no tags or categories give
     * "semantic:[a, ALL, [], []]".
     */
    fun semanticSearch(query: String, filter: AmityCommunityMembershipStatusFilter, tags: AmityTags, categoryIds: List<String>) =
        page("semantic:" + listOf(query, filter, tags, categoryIds)) { skip, limit ->
            api.semanticSearch(query, filter.name, tags, categoryIds, skip, limit)
        }

    /** [list]: recommended or trending. */
    fun top(list: String) = api.top(list).flatMapPublisher { store(it, list); dao.observeQuery(list) }.map { it.map(::map) }

    /**
     * Stores every row of the answer and completes without a value; used where only the cache
     * matters.
     */
    private fun save(answer: Single<CommunityListDto>) = answer.doOnSuccess { store(it) }.ignoreElement()

    /** Also saves their order in the list [queryKey] from [start] (0 starts it anew). */
    private fun store(dto: CommunityListDto, queryKey: String? = null, start: Int = 0) = dto.communities.also { rows ->
        UserDatabase.get().runInTransaction {
            // Rows are always inserted, even when no list key is given.
            dao.insert(rows)
            // Without a list key, only the rows are saved. The return leaves the transaction
            // lambda, not store, which still yields the rows.
            queryKey ?: return@runInTransaction
            // A fetch from position 0 replaces the list, so a refresh drops positions left over
            // from a longer earlier list; later pages append.
            if (start == 0) dao.deleteQuery(queryKey)
            // Positions continue from start, so start 20 with three rows writes 20, 21 and 22.
            dao.insertQuery(rows.mapIndexed { i, row -> EkoCommunityQueryEntity(queryKey, start + i, row.communityId) })
        }
    }

    @OptIn(ExperimentalPagingApi::class)
    private fun page(queryKey: String, fetch: (skip: Int, limit: Int) -> Single<CommunityListDto>) =
        DynamicQueryStreamPagerCreator(PagingConfig(PAGE_SIZE), object : RemoteMediator<Int, EkoCommunityEntity>() {
            override suspend fun load(loadType: LoadType, state: PagingState<Int, EkoCommunityEntity>) = try {
                // REFRESH starts at 0; otherwise the request skips as many rows as the list
                // already holds, so the stored count is the server offset.
                val skip = if (loadType == LoadType.REFRESH) 0 else dao.countQuery(queryKey)
                // For PREPEND the && short-circuits, so nothing is fetched and paging ends at the
                // top. Otherwise a full page means more may follow and a short one ends paging: 20
                // rows continue, 7 stop.
                val more = loadType != LoadType.PREPEND && store(fetch(skip, PAGE_SIZE).await(), queryKey, skip).size == PAGE_SIZE
                MediatorResult.Success(endOfPaginationReached = !more)
            } catch (e: Exception) {
                MediatorResult.Error(e)
            }
        }, object : DynamicQueryStreamQueryProvider<EkoCommunityEntity> {
            // Lists both tables that store writes for a list.
            override val tables = arrayOf("community", "community_query")
            // Pages always come from the local list, never straight from the network.
            override fun query(limit: Int, offset: Int) = dao.queryPage(queryKey, limit, offset)
        }, this).create().toRx3()

    private companion object {
        // The request limit and the full-page test both use this size, so they stay aligned.
        const val PAGE_SIZE = 20
    }
}

/** Categories come from the server (the admin console adds them) and are read back from Room. */
internal class CategoryRepository : AmityObjectRepository<EkoCommunityCategoryEntity, AmityCommunityCategory>(),
    ModelMapper<EkoCommunityCategoryEntity, AmityCommunityCategory> {
    /**
     * Same getters as above: each access looks up the API service and the category DAO again.
     */
    private val api get() = EkoApi.get(CommunityApi::class.java)
    private val dao get() = UserDatabase.get().categoryDao()

    /**
     * Saves every category in the answer, not only the requested one.
     */
    override fun fetchAndSave(objectId: String) =
        api.getCategory(objectId).doOnSuccess { dao.insert(it.categories) }.ignoreElement()
    override fun queryFromCache(objectId: String) = dao.getCategory(objectId)
    override fun observeFromCache(objectId: String) = dao.observeCategory(objectId)
    override fun mapper() = this
    /**
     * Keeps only the id and name of the stored row.
     */
    override fun map(entity: EkoCommunityCategoryEntity) = AmityCommunityCategory(entity.categoryId, entity.name)

    /** All categories, by name. */
    fun getCategories() = api.getCategories().flatMapPublisher { dao.insert(it.categories); dao.observeCategories() }
        .map { it.map(::map) }
}
