/*
 * Converts a stored SocialSettingsEntity into the public AmitySocialSettings model; as a stateless
 * RxJava Function object it can be passed straight to map operators.
 */
package com.syvavia.ekosdk.internal.usecase.user

import com.elvivik.socialcloud.sdk.model.chat.settings.AmitySocialSettings
import com.elvivik.socialcloud.sdk.model.chat.settings.AmitySocialStorySettings
import com.syvavia.ekosdk.internal.SocialSettingsEntity
import io.reactivex.rxjava3.functions.Function

/**
 * mapper for mapping SocialSettingsEntity model to AmitySocialSettings model
 */
internal object SocialSettingsMapper : Function<SocialSettingsEntity, AmitySocialSettings> {
    override fun apply(it: SocialSettingsEntity): AmitySocialSettings {
        // Arguments are positional: the enabled flag comes first, then the story-creation flag
        // wrapped in its own settings object.
        return AmitySocialSettings(
            it.enabled,
            AmitySocialStorySettings(it.allowAllUserToCreateStory)
        )
    }
}
