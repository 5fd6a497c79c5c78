/*
 * A single story-permission flag, made Parcelable through the Parcelize plugin so it can be passed
 * in a Bundle.
 */
package com.elvivik.socialcloud.sdk.model.chat.settings

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
data class AmitySocialStorySettings(val allowAllUserToCreateStory: Boolean) : Parcelable
