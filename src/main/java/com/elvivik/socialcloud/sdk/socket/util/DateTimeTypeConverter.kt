/*
 * Room converter that stores Joda DateTime values as their ISO text and parses them back; null
 * passes through unchanged in both directions.
 */
package com.elvivik.socialcloud.sdk.socket.util

import androidx.room.TypeConverter
import org.joda.time.DateTime

class DateTimeTypeConverter {
    @TypeConverter
    fun dateTimeToString(dateTime: DateTime?): String? = dateTime?.toString()

    @TypeConverter
    fun stringToDateTime(value: String?): DateTime? = value?.let { DateTime.parse(it) }
}
