/*
 * Room database for the service URLs, with one table each for HTTP, socket, MQTT and upload. init
 * opens the file eko.db. Until then, get lazily builds an in-memory database, which requires
 * AppContext to be set first.
 */
package com.syvavia.ekosdk.internal.data

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.syvavia.ekosdk.internal.data.dao.AmityUploadUrlDao
import com.syvavia.ekosdk.internal.data.dao.EkoHttpUrlDao
import com.syvavia.ekosdk.internal.data.dao.EkoMqttUrlDao
import com.syvavia.ekosdk.internal.data.dao.EkoSocketUrlDao
import com.syvavia.ekosdk.internal.data.model.AmityUploadUrl
import com.syvavia.ekosdk.internal.data.model.EkoHttpUrl
import com.syvavia.ekosdk.internal.data.model.EkoMqttUrl
import com.syvavia.ekosdk.internal.data.model.EkoSocketUrl
import com.syvavia.ekosdk.internal.util.AppContext

@Database(
    entities = [EkoHttpUrl::class, EkoSocketUrl::class, EkoMqttUrl::class, AmityUploadUrl::class],
    version = 1,
    exportSchema = false
)
abstract class EkoDatabase : RoomDatabase() {
    abstract fun httpUrlDao(): EkoHttpUrlDao
    abstract fun socketUrlDao(): EkoSocketUrlDao
    abstract fun mqttUrlDao(): EkoMqttUrlDao
    abstract fun uploadUrlDao(): AmityUploadUrlDao

    companion object {
        /**
         * Null until init or the first get. Setting it back to null makes the next get build a
         * new, empty in-memory database.
         */
        private var instance: EkoDatabase? = null

        /** Before setup, an in-memory database with no stored URLs answers. */
        @Synchronized
        fun get(): EkoDatabase = instance ?: Room.inMemoryDatabaseBuilder(AppContext.get(), EkoDatabase::class.java)
            .allowMainThreadQueries().build().also { instance = it }

        /**
         * Replaces any in-memory instance; rows stored there are not copied to the file.
         */
        internal fun init(context: Context) {
            // Main-thread queries are allowed, so DAO calls may run on any thread.
            instance = Room.databaseBuilder(context, EkoDatabase::class.java, "eko.db")
                .allowMainThreadQueries().build()
        }
    }
}
