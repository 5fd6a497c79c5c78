/*
 * Room access to the four one-row URL tables. Reads use LIMIT 1 and return a Maybe that completes
 * empty while the table has no row. Inserts replace the row with a matching id, which create()
 * always sets to 0.
 */
package com.syvavia.ekosdk.internal.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.syvavia.ekosdk.internal.data.model.AmityUploadUrl
import com.syvavia.ekosdk.internal.data.model.EkoHttpUrl
import com.syvavia.ekosdk.internal.data.model.EkoMqttUrl
import com.syvavia.ekosdk.internal.data.model.EkoSocketUrl
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Maybe

@Dao
interface EkoHttpUrlDao {
    @Query("SELECT * FROM http_url LIMIT 1")
    fun getCurrentHttpUrl(): Maybe<EkoHttpUrl>

    /**
     * Emits the current row, then again on every change; it emits nothing while the table is
     * empty.
     */
    @Query("SELECT * FROM http_url LIMIT 1")
    fun observeCurrentHttpUrl(): Flowable<EkoHttpUrl>

    /**
     * Replacing id 0 keeps the table at a single row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(url: EkoHttpUrl)
}

@Dao
interface EkoSocketUrlDao {
    @Query("SELECT * FROM socket_url LIMIT 1")
    fun getCurrentSocketUrl(): Maybe<EkoSocketUrl>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(url: EkoSocketUrl)
}

@Dao
interface EkoMqttUrlDao {
    @Query("SELECT * FROM mqtt_url LIMIT 1")
    fun getCurrentMqttUrl(): Maybe<EkoMqttUrl>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(url: EkoMqttUrl)
}

@Dao
interface AmityUploadUrlDao {
    @Query("SELECT * FROM upload_url LIMIT 1")
    fun getCurrentUploadUrl(): Maybe<AmityUploadUrl>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(url: AmityUploadUrl)
}
