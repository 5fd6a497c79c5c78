/*
 * Turns notifications for one community on or off and reads the current setting. enable and
 * disable differ only in the flag passed to SetNotificationUseCase. isEnabled asks the server on
 * every call, because the repository keeps no local copy of this setting.
 */
package com.elvivik.socialcloud.sdk.api.social.community.notification

import com.elvivik.socialcloud.sdk.social.domain.community.GetNotificationUseCase
import com.elvivik.socialcloud.sdk.social.domain.community.SetNotificationUseCase
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

class AmityCommunityNotification(private val communityId: String) {

    fun enable(): Completable = SetNotificationUseCase().execute(communityId, true)

    fun disable(): Completable = SetNotificationUseCase().execute(communityId, false)

    fun isEnabled(): Single<Boolean> = GetNotificationUseCase().execute(communityId)
}
