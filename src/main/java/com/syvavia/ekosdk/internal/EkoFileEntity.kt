/*
 * Room row for one file, keyed by fileId. Attributes is embedded as name, size and mimeType
 * columns of the same table, and Room reads it back as null when all three are null.
 */
package com.syvavia.ekosdk.internal

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "file")
class EkoFileEntity {
    @PrimaryKey
    var fileId: String = ""
    var fileUrl: String? = null
    var type: String? = null
    var accessType: String? = null
    @Embedded
    var attributes: Attributes? = null
    var filePath: String? = null

    class Attributes {
        var name: String? = null
        var size: Long? = null
        var mimeType: String? = null
    }
}
