/*
 * Holds the SDK's process-wide session. setup must run first: it stores the application context,
 * opens both local databases and saves the chosen endpoint's HTTP, socket, MQTT and upload URLs
 * into them. login asks the session API for a token and keeps the user id and token in memory only
 * when that call succeeds; follow code reads that id back as the current user. getSocialSettings
 * saves the fetched settings under one fixed row id and then streams that row from the user
 * database, so later writes to the row reach subscribers.
 */
package com.elvivik.socialcloud.sdk.api.core

import android.content.Context
import com.elvivik.socialcloud.sdk.api.core.endpoint.AmityEndpoint
import com.elvivik.socialcloud.sdk.model.chat.settings.AmitySocialSettings
import com.elvivik.socialcloud.sdk.model.core.file.AmityFileAccessType
import com.syvavia.ekosdk.internal.SocialSettingsEntity
import com.syvavia.ekosdk.internal.api.EkoApi
import com.syvavia.ekosdk.internal.api.SessionApi
import com.syvavia.ekosdk.internal.data.EkoDatabase
import com.syvavia.ekosdk.internal.data.UserDatabase
import com.syvavia.ekosdk.internal.data.model.AmityUploadUrl
import com.syvavia.ekosdk.internal.data.model.EkoHttpUrl
import com.syvavia.ekosdk.internal.data.model.EkoMqttUrl
import com.syvavia.ekosdk.internal.data.model.EkoSocketUrl
import com.syvavia.ekosdk.internal.usecase.user.SocialSettingsMapper
import com.syvavia.ekosdk.internal.util.AppContext
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Flowable

object AmityCoreClient {
    /**
     * The insert and the observing query both use this key, so the stream reads back the row just
     * written.
     */
    private const val SOCIAL_SETTINGS_ID = "social"
    /**
     * Keeps its initial value until a login succeeds; a later failed login leaves the previous id
     * in place.
     */
    private var userId = ""
    private var accessToken = ""
    /**
     * Defaults to PUBLIC; the setting is shared by the whole process, not chosen per upload.
     */
    private var uploadedFileAccessType = AmityFileAccessType.PUBLIC

    /**
     * All three calls receive applicationContext, so a passed Activity is not kept. The databases
     * are initialised before the block below reads them.
     */
    fun setup(context: Context, endpoint: AmityEndpoint = AmityEndpoint.SG) {
        AppContext.set(context.applicationContext)
        EkoDatabase.init(context.applicationContext)
        UserDatabase.init(context.applicationContext)
        // EkoDatabase.get() is valid only after the init call above, so this block must follow it.
        EkoDatabase.get().run {
            httpUrlDao().insert(EkoHttpUrl.create(endpoint.httpEndpoint))
            socketUrlDao().insert(EkoSocketUrl.create(endpoint.socketEndpoint))
            mqttUrlDao().insert(EkoMqttUrl.create(endpoint.mqttEndpoint))
            uploadUrlDao().insert(AmityUploadUrl.create(endpoint.uploadEndpoint))
        }
    }

    /**
     * The request body is a one-entry map keyed "userId". Nothing is stored if the call fails: the
     * Completable errors and the earlier id and token stay.
     */
    fun login(userId: String): Completable = EkoApi.get(SessionApi::class.java)
        .login(mapOf("userId" to userId))
        .doOnSuccess {
            // The explicit this is needed because the parameter shadows the field.
            this.userId = userId
            accessToken = it.accessToken
        }
        .ignoreElement()

    fun getUserId(): String = userId

    internal fun getAccessToken(): String = accessToken

    fun setUploadedFileAccessType(accessType: AmityFileAccessType) {
        uploadedFileAccessType = accessType
    }

    internal fun getUploadedFileAccessType(): AmityFileAccessType = uploadedFileAccessType

    /**
     * Cache first: the Single's result is saved, then flatMapPublisher switches to the database
     * stream, so values come from the stored row, not the response. A failed fetch fails the
     * Flowable, with no cached fallback.
     */
    fun getSocialSettings(): Flowable<AmitySocialSettings> = EkoApi.get(SessionApi::class.java)
        .getSocialSettings()
        .doOnSuccess {
            UserDatabase.get().socialSettingsDao().insert(SocialSettingsEntity().apply {
                settingId = SOCIAL_SETTINGS_ID
                enabled = it.enabled
                // A response with no story block is stored as false.
                allowAllUserToCreateStory = it.story?.allowAllUserToCreateStory ?: false
            })
        }
        .flatMapPublisher { UserDatabase.get().socialSettingsDao().getSocialSettings(SOCIAL_SETTINGS_ID) }
        .map(SocialSettingsMapper)
}
