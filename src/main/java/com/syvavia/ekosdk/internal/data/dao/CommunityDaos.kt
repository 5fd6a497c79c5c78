/*
 * Room access to cached communities, their categories, and the ordered lists that server queries
 * produced. A list is stored as community_query rows (queryKey, position, communityId) joined to
 * community rows. Pages and observers therefore see a list in position order, while each
 * community's data is kept once.
 */
package com.syvavia.ekosdk.internal.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.syvavia.ekosdk.internal.data.model.EkoCommunityCategoryEntity
import com.syvavia.ekosdk.internal.data.model.EkoCommunityEntity
import com.syvavia.ekosdk.internal.data.model.EkoCommunityQueryEntity
import io.reactivex.rxjava3.core.Flowable

private const val COMMUNITY_BY_ID = "SELECT * FROM community WHERE communityId = :communityId"
private const val CATEGORY_BY_ID = "SELECT * FROM community_category WHERE categoryId = :categoryId"
/**
 * The join is inner, so a position whose community row is absent is left out of the results.
 */
private const val COMMUNITIES_OF_QUERY = "SELECT community.* FROM community JOIN community_query " +
    "ON community.communityId = community_query.communityId WHERE queryKey = :queryKey ORDER BY position"

@Dao
interface CommunityDao {
    /**
     * REPLACE overwrites a stored community that has the same communityId.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(communities: List<EkoCommunityEntity>)

    /**
     * Returns null when no row matches. observeCommunity shares this query but emits nothing until
     * a row exists, then emits again on each change to the community table.
     */
    @Query(COMMUNITY_BY_ID)
    fun getCommunity(communityId: String): EkoCommunityEntity?

    @Query(COMMUNITY_BY_ID)
    fun observeCommunity(communityId: String): Flowable<EkoCommunityEntity>

    @Query("DELETE FROM community WHERE communityId = :communityId")
    fun delete(communityId: String)

    /**
     * Counts the stored positions of one list, whether or not their communities are present.
     */
    @Query("SELECT COUNT(*) FROM community_query WHERE queryKey = :queryKey")
    fun countQuery(queryKey: String): Int

    /**
     * Offset paging over the ordered list: for example, limit 20 with offset 40 returns the 41st
     * to 60th entries.
     */
    @Query("$COMMUNITIES_OF_QUERY LIMIT :limit OFFSET :offset")
    fun queryPage(queryKey: String, limit: Int, offset: Int): List<EkoCommunityEntity>

    @Query(COMMUNITIES_OF_QUERY)
    fun observeQuery(queryKey: String): Flowable<List<EkoCommunityEntity>>

    /**
     * Drops a whole list. insertQuery alone would leave old positions past the end of a shorter
     * new list.
     */
    @Query("DELETE FROM community_query WHERE queryKey = :queryKey")
    fun deleteQuery(queryKey: String)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertQuery(rows: List<EkoCommunityQueryEntity>)
}

@Dao
interface CategoryDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(categories: List<EkoCommunityCategoryEntity>)

    /**
     * Returns null when absent; observeCategory is silent until the row exists.
     */
    @Query(CATEGORY_BY_ID)
    fun getCategory(categoryId: String): EkoCommunityCategoryEntity?

    @Query(CATEGORY_BY_ID)
    fun observeCategory(categoryId: String): Flowable<EkoCommunityCategoryEntity>

    @Query("SELECT * FROM community_category ORDER BY name")
    fun observeCategories(): Flowable<List<EkoCommunityCategoryEntity>>
}
