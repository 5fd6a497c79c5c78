/*
 * Retrofit description of the follow endpoints, for the session user (me) and for other users. It
 * covers reading follow info, requesting, accepting, declining or dropping follows, blocking and
 * unblocking, and paging through a user's lists. Every call answers a FollowListDto of
 * relationships, counts and a next token.
 */
package com.syvavia.ekosdk.internal.api

import com.syvavia.ekosdk.internal.api.dto.FollowListDto
import io.reactivex.rxjava3.core.Single
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

internal interface FollowApi {
    @GET("api/v4/me/follow-info")
    fun getMyFollowInfo(): Single<FollowListDto>

    @GET("api/v4/users/{userId}/follow-info")
    fun getUserFollowInfo(@Path("userId") userId: String): Single<FollowListDto>

    /**
     * Requests post to me/following and acceptances to me/followers; unfollow deletes the same
     * following path that requestFollow posts to.
     */
    @POST("api/v4/me/following/{userId}")
    fun requestFollow(@Path("userId") userId: String): Single<FollowListDto>

    @POST("api/v4/me/followers/{userId}")
    fun acceptFollow(@Path("userId") userId: String): Single<FollowListDto>

    /** Also removes an accepted follower: both delete the relationship from userId to me. */
    @DELETE("api/v4/me/followers/{userId}")
    fun declineFollow(@Path("userId") userId: String): Single<FollowListDto>

    @DELETE("api/v4/me/following/{userId}")
    fun unfollow(@Path("userId") userId: String): Single<FollowListDto>

    @POST("api/v4/me/user-blocks/{userId}")
    fun blockUser(@Path("userId") userId: String): Single<FollowListDto>

    @DELETE("api/v4/me/user-blocks/{userId}")
    fun unblockUser(@Path("userId") userId: String): Single<FollowListDto>

    /** [list]: "following", "followers" or "user-blocks". */
    @GET("api/v4/users/{userId}/{list}")
    fun getList(
        @Path("userId") userId: String,
        @Path("list") list: String,
        @Query("status") status: String,
        @Query("token") token: String?,
        @Query("limit") limit: Int
    ): Single<FollowListDto>
}
