/*
 * Room database for per-user data: files, follow relationships and counts, social settings,
 * communities with their query lists, and categories. init must run before get, because instance
 * is lateinit and reading it earlier throws UninitializedPropertyAccessException. The DAOs come
 * from Room-built accessors, except socialSettingsDao.
 */
package com.syvavia.ekosdk.internal.data

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.elvivik.socialcloud.sdk.socket.util.DateTimeTypeConverter
import com.syvavia.ekosdk.internal.EkoFileEntity
import com.syvavia.ekosdk.internal.SocialSettingsEntity
import com.syvavia.ekosdk.internal.data.dao.CategoryDao
import com.syvavia.ekosdk.internal.data.dao.CommunityDao
import com.syvavia.ekosdk.internal.data.dao.FileDao
import com.syvavia.ekosdk.internal.data.dao.FollowDao
import com.syvavia.ekosdk.internal.data.dao.SocialSettingsDao
import com.syvavia.ekosdk.internal.data.dao.SocialSettingsDao_Impl
import com.syvavia.ekosdk.internal.data.model.EkoCommunityCategoryEntity
import com.syvavia.ekosdk.internal.data.model.EkoCommunityEntity
import com.syvavia.ekosdk.internal.data.model.EkoCommunityQueryEntity
import com.syvavia.ekosdk.internal.data.model.EkoFollowCountEntity
import com.syvavia.ekosdk.internal.data.model.EkoUserFollowStatusEntity

@Database(
    entities = [
        EkoFileEntity::class, EkoUserFollowStatusEntity::class, EkoFollowCountEntity::class,
        SocialSettingsEntity::class, EkoCommunityEntity::class, EkoCommunityQueryEntity::class,
        EkoCommunityCategoryEntity::class
    ],
    version = 1,
    exportSchema = false
)
/**
 * Set at database level, so every DateTime field in these entities is stored as its ISO text.
 */
@TypeConverters(DateTimeTypeConverter::class)
abstract class UserDatabase : RoomDatabase() {
    abstract fun fileDao(): FileDao
    abstract fun followDao(): FollowDao
    abstract fun communityDao(): CommunityDao
    abstract fun categoryDao(): CategoryDao

    /**
     * Builds a new SocialSettingsDao_Impl on this database at every call instead of caching one.
     */
    fun socialSettingsDao(): SocialSettingsDao = SocialSettingsDao_Impl(this)

    companion object {
        private lateinit var instance: UserDatabase

        fun get(): UserDatabase = instance

        internal fun init(context: Context) {
            // Each init replaces the instance; DAOs taken from the earlier instance stay bound to
            // it.
            instance = Room.databaseBuilder(context, UserDatabase::class.java, "user.db")
                .allowMainThreadQueries().build()
        }
    }
}
