/*
 * Room access to cached files: insert replaces the row with the same fileId, and getById returns
 * null when none is stored.
 */
package com.syvavia.ekosdk.internal.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.syvavia.ekosdk.internal.EkoFileEntity

@Dao
interface FileDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(file: EkoFileEntity)

    @Query("SELECT * FROM file WHERE fileId = :fileId")
    fun getById(fileId: String): EkoFileEntity?
}
