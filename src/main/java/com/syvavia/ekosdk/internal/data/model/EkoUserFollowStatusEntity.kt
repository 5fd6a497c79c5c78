/*
 * Room row of one directed follow, keyed by source and target, so each pair holds at most one
 * status.
 */
package com.syvavia.ekosdk.internal.data.model

import androidx.room.Entity
import org.joda.time.DateTime

@Entity(tableName = "user_follow", primaryKeys = ["sourceUserId", "targetUserId"])
class EkoUserFollowStatusEntity(
    var sourceUserId: String = "",
    var targetUserId: String = "",
    var status: String? = null,
    var updatedAt: DateTime? = null
)
