/*
 * Carries a file record: a required id, with URL, type, access, status, JSON attributes and video
 * data optional and null by default.
 */
package com.syvavia.ekosdk.internal.api.dto

import com.google.gson.JsonElement
import com.google.gson.JsonObject

data class EkoFileDto(
        val fileId: String,
        val fileUrl: String? = null,
        val type: String? = null,
        val accessType: String? = null,
        val attributes: JsonObject? = null,
        val status: String? = null,
        val videoUrl: JsonElement? = null,
): EkoObjectDto()
