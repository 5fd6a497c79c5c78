package com.syvavia.ekosdk.internal.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.syvavia.ekosdk.internal.data.model.EkoCommunityCategoryEntity
import com.syvavia.ekosdk.internal.data.model.EkoCommunityEntity
import com.syvavia.ekosdk.internal.data.model.EkoCommunityQueryEntity
import io.reactivex.rxjava3.core.Flowable

private const val ONE = "SELECT * FROM community WHERE communityId = :communityId"
private const val ONE_CATEGORY = "SELECT * FROM community_category WHERE categoryId = :categoryId"
private const val LIST = "SELECT community.* FROM community JOIN community_query " +
    "ON community.communityId = community_query.communityId WHERE queryKey = :queryKey ORDER BY position"

@Dao
interface CommunityDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(communities: List<EkoCommunityEntity>)

    @Query(ONE)
    fun getCommunity(communityId: String): EkoCommunityEntity?

    @Query(ONE)
    fun observeCommunity(communityId: String): Flowable<EkoCommunityEntity>

    @Query("DELETE FROM community WHERE communityId = :communityId")
    fun delete(communityId: String)

    @Query("SELECT COUNT(*) FROM community_query WHERE queryKey = :queryKey")
    fun countQuery(queryKey: String): Int

    @Query("$LIST LIMIT :limit OFFSET :offset")
    fun queryPage(queryKey: String, limit: Int, offset: Int): List<EkoCommunityEntity>

    @Query(LIST)
    fun observeQuery(queryKey: String): Flowable<List<EkoCommunityEntity>>

    @Query("DELETE FROM community_query WHERE queryKey = :queryKey")
    fun deleteQuery(queryKey: String)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertQuery(rows: List<EkoCommunityQueryEntity>)
}

@Dao
interface CategoryDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(categories: List<EkoCommunityCategoryEntity>)

    @Query(ONE_CATEGORY)
    fun getCategory(categoryId: String): EkoCommunityCategoryEntity?

    @Query(ONE_CATEGORY)
    fun observeCategory(categoryId: String): Flowable<EkoCommunityCategoryEntity>

    @Query("SELECT * FROM community_category ORDER BY name")
    fun observeCategories(): Flowable<List<EkoCommunityCategoryEntity>>
}
