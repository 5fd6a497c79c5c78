/*
 * Room tables for communities, their positions in query lists, and categories. StringListConverter
 * stores categoryIds and tags as JSON array text, each list in a single column.
 */
package com.syvavia.ekosdk.internal.data.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverter
import androidx.room.TypeConverters
import com.elvivik.socialcloud.sdk.socket.util.EkoGson

@Entity(tableName = "community")
@TypeConverters(StringListConverter::class)
class EkoCommunityEntity {
    @PrimaryKey
    var communityId: String = ""
    var displayName: String = ""
    var avatarFileId: String? = null
    var categoryIds: List<String> = listOf()
    var tags: List<String> = listOf()
    var membersCount: Int = 0
    /**
     * A plain Boolean column, which Room stores as 0 or 1.
     */
    var isJoined: Boolean = false
}

/** One community of a list the server answered, at its position; [queryKey] names the list and its filters. */
@Entity(tableName = "community_query", primaryKeys = ["queryKey", "position"])
class EkoCommunityQueryEntity(var queryKey: String, var position: Int, var communityId: String)

@Entity(tableName = "community_category")
class EkoCommunityCategoryEntity(@PrimaryKey var categoryId: String, var name: String)

/**
 * Round trip through the shared Gson: listOf("a", "b") is stored as ["a","b"] and read back
 * through a String array, and an empty list is stored as [].
 */
class StringListConverter {
    @TypeConverter fun toJson(list: List<String>): String = EkoGson.get().toJson(list)
    @TypeConverter fun fromJson(json: String) = EkoGson.get().fromJson(json, Array<String>::class.java).toList()
}
