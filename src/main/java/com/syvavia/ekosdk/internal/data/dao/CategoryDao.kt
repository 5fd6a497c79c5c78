package com.syvavia.ekosdk.internal.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.syvavia.ekosdk.internal.data.model.EkoCommunityCategoryEntity
import io.reactivex.rxjava3.core.Flowable

@Dao
interface CategoryDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(categories: List<EkoCommunityCategoryEntity>)

    @Query("SELECT * FROM community_category WHERE categoryId = :categoryId")
    fun getCategory(categoryId: String): EkoCommunityCategoryEntity?

    @Query("SELECT * FROM community_category WHERE categoryId = :categoryId")
    fun observeCategory(categoryId: String): Flowable<EkoCommunityCategoryEntity>

    @Query("SELECT * FROM community_category ORDER BY name")
    fun observeCategories(): Flowable<List<EkoCommunityCategoryEntity>>
}
