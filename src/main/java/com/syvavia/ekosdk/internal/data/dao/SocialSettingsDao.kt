/*
 * Data-access contract for social settings rows. insert and update forward to the abstract Impl
 * methods, and getSocialSettings observes one row by settingId.
 */
package com.syvavia.ekosdk.internal.data.dao

import com.syvavia.ekosdk.internal.SocialSettingsEntity
import io.reactivex.rxjava3.core.Flowable

abstract class SocialSettingsDao {
    abstract fun insertImpl(`object`: SocialSettingsEntity)
    abstract fun insertImpl(objects: List<@JvmWildcard SocialSettingsEntity>)
    abstract fun updateImpl(`object`: SocialSettingsEntity)
    abstract fun delete(`object`: SocialSettingsEntity)
    abstract fun delete(objects: List<@JvmWildcard SocialSettingsEntity>)
    abstract fun deleteAll()
    abstract fun getSocialSettings(settingId: String): Flowable<SocialSettingsEntity>

    open fun insert(`object`: SocialSettingsEntity) = insertImpl(`object`)
    open fun insert(objects: List<@JvmWildcard SocialSettingsEntity>) = insertImpl(objects)
    open fun update(`object`: SocialSettingsEntity) = updateImpl(`object`)
}
