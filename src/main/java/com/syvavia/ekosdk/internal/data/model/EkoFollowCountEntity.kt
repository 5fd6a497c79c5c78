/*
 * Room row of one user's follower, following and pending counts; any count may be null.
 */
package com.syvavia.ekosdk.internal.data.model

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "follow_count")
class EkoFollowCountEntity(
    @PrimaryKey var userId: String = "",
    var followerCount: Int? = null,
    var followingCount: Int? = null,
    var pendingCount: Int? = null
)
