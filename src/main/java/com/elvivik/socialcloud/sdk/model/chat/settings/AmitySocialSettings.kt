package com.elvivik.socialcloud.sdk.model.chat.settings

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

/**
 * Amity Social Settings.
 *
 * This data class contains the necessary information for enabling social feature;
 * Story.
 */
@Parcelize
data class AmitySocialSettings(
    private val isEnabled: Boolean,
    private val story: AmitySocialStorySettings
) : Parcelable {

    /**
     * A public isEnabled property would create a getter that clashes with this function.
     */
    fun isEnabled(): Boolean {
        return isEnabled
    }

    fun getStorySettings(): AmitySocialStorySettings {
        return story
    }
}
