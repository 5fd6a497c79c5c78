/*
 * Room row of social settings keyed by settingId; its DateTime columns are stored as text through
 * UserDatabase's DateTimeTypeConverter.
 */
package com.syvavia.ekosdk.internal

import androidx.room.Entity
import androidx.room.PrimaryKey
import org.joda.time.DateTime

@Entity(tableName = "social_settings")
class SocialSettingsEntity {
    @PrimaryKey
    var settingId: String = ""
    var enabled: Boolean = false
    var allowAllUserToCreateStory: Boolean = false
    var createdAt: DateTime? = null
    var updatedAt: DateTime? = null
    var expiresAt: DateTime? = null
}
