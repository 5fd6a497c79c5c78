/*
 * Social settings: enabled defaults to false, story settings to null.
 */
package com.syvavia.ekosdk.internal.api.dto

data class SocialSettingsDto(
        val enabled: Boolean = false,
        val story: SocialStorySettingsDto? = null,

) : EkoObjectDto()
