/*
 * Story part of the social settings. Its single default gives a no-argument constructor, so a
 * missing field reads as false.
 */
package com.syvavia.ekosdk.internal.api.dto

data class SocialStorySettingsDto(val allowAllUserToCreateStory: Boolean = false) : EkoObjectDto()
