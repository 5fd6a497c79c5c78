package com.syvavia.ekosdk.internal.data.model

import androidx.room.Entity

/** One row of a list the server answered, at its position; [queryKey] names the list and its filters. */
@Entity(tableName = "community_query", primaryKeys = ["queryKey", "position"])
class EkoCommunityQueryEntity(var queryKey: String, var position: Int, var communityId: String)
