/*
 * Room entities for the service URLs. Every create() leaves id at its default of 0, so an insert
 * with REPLACE overwrites the one row instead of adding another.
 */
package com.syvavia.ekosdk.internal.data.model

import androidx.room.Entity
import androidx.room.PrimaryKey

/** Each table holds one row, the current URL of its service. */
@Entity(tableName = "http_url")
data class EkoHttpUrl(@PrimaryKey val id: Int = 0, val httpUrl: String) {
    companion object {
        /**
         * Passing only the URL keeps id at 0; a different id would add a second row.
         */
        fun create(url: String) = EkoHttpUrl(httpUrl = url)
    }
}

@Entity(tableName = "socket_url")
data class EkoSocketUrl(@PrimaryKey val id: Int = 0, val socketUrl: String) {
    companion object {
        fun create(url: String) = EkoSocketUrl(socketUrl = url)
    }
}

@Entity(tableName = "mqtt_url")
data class EkoMqttUrl(@PrimaryKey val id: Int = 0, val mqttUrl: String) {
    companion object {
        fun create(url: String) = EkoMqttUrl(mqttUrl = url)
    }
}

@Entity(tableName = "upload_url")
data class AmityUploadUrl(@PrimaryKey val id: Int = 0, val uploadUrl: String) {
    companion object {
        fun create(url: String) = AmityUploadUrl(uploadUrl = url)
    }
}
