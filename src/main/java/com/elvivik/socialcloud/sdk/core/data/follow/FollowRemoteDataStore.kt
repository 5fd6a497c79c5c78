/*
 * Forwards every FollowApi call to the instance EkoApi returns when the store is built.
 */
package com.elvivik.socialcloud.sdk.core.data.follow

import com.syvavia.ekosdk.internal.api.EkoApi
import com.syvavia.ekosdk.internal.api.FollowApi

internal class FollowRemoteDataStore : FollowApi by EkoApi.get(FollowApi::class.java)
