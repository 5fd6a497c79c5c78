/*
 * Room access to follow relationships and per-user follow counts. Rows are keyed by the directed
 * pair (source, target). List reads share one query that picks direction and status and orders by
 * newest updatedAt, with paged and observed variants.
 */
package com.syvavia.ekosdk.internal.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.syvavia.ekosdk.internal.data.model.EkoFollowCountEntity
import com.syvavia.ekosdk.internal.data.model.EkoUserFollowStatusEntity
import io.reactivex.rxjava3.core.Flowable

// Relationships from :userId (to it when :incoming) matching a filter's wire value.
private const val FOLLOWS_OF_USER = "SELECT * FROM user_follow WHERE :userId = CASE WHEN :incoming THEN targetUserId " +
    "ELSE sourceUserId END AND (status = :status OR (:status = 'all' AND status IN ('accepted', 'pending'))) " +
    "ORDER BY updatedAt DESC"

@Dao
interface FollowDao {
    /**
     * Looks up one directed relationship; the Flowable stays silent while the pair has no row.
     */
    @Query("SELECT * FROM user_follow WHERE sourceUserId = :sourceUserId AND targetUserId = :targetUserId")
    fun getUserFollowById(sourceUserId: String, targetUserId: String): Flowable<EkoUserFollowStatusEntity>

    /**
     * Example: userId bob, incoming true and status 'all' lists the accepted and pending follows
     * toward bob; limit 10 with offset 10 returns the second ten.
     */
    @Query("$FOLLOWS_OF_USER LIMIT :limit OFFSET :offset")
    fun getList(userId: String, incoming: Boolean, status: String, limit: Int, offset: Int): List<EkoUserFollowStatusEntity>

    /**
     * Observes only the newest matching row and emits again whenever user_follow changes.
     */
    @Query("$FOLLOWS_OF_USER LIMIT 1")
    fun getLatest(userId: String, incoming: Boolean, status: String): Flowable<EkoUserFollowStatusEntity>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertFollows(follows: List<EkoUserFollowStatusEntity>)

    @Query("DELETE FROM user_follow WHERE sourceUserId = :sourceUserId AND targetUserId = :targetUserId")
    fun deleteUserFollow(sourceUserId: String, targetUserId: String)

    /**
     * Returns null when the user has no count row; observeFollowCount stays silent in that case.
     */
    @Query("SELECT * FROM follow_count WHERE userId = :userId")
    fun getFollowCount(userId: String): EkoFollowCountEntity?

    @Query("SELECT * FROM follow_count WHERE userId = :userId")
    fun observeFollowCount(userId: String): Flowable<EkoFollowCountEntity>

    /**
     * REPLACE overwrites the whole count row, including counts that arrive as null.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertFollowCounts(counts: List<EkoFollowCountEntity>)

    /**
     * Each of these UPDATEs changes one column and does nothing when the user has no count row
     * yet.
     */
    @Query("UPDATE follow_count SET followerCount = :count WHERE userId = :userId")
    fun updateFollowerCount(userId: String, count: Int)

    @Query("UPDATE follow_count SET followingCount = :count WHERE userId = :userId")
    fun updateFollowingCount(userId: String, count: Int)

    @Query("UPDATE follow_count SET pendingCount = :count WHERE userId = :userId")
    fun updatePendingCount(userId: String, count: Int)
}
