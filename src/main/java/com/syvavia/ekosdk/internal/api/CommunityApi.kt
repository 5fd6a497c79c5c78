/*
 * Retrofit description of the community endpoints. It covers creating, reading, updating and
 * deleting a community, joining or leaving it, banning members, reading and setting its
 * notification switch, listing and searching communities, and reading categories. Each call
 * returns a Single or Completable that runs on EkoApi's shared client.
 */
package com.syvavia.ekosdk.internal.api

import com.syvavia.ekosdk.internal.api.dto.CategoryListDto
import com.syvavia.ekosdk.internal.api.dto.CommunityListDto
import com.syvavia.ekosdk.internal.api.dto.NotificationSettingsDto
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

private const val COMMUNITY_PATH = "api/v3/communities/{id}"

/**
 * Keeps Kotlin from writing wildcards into the Java signatures, so body types such as Map<String,
 * Any> reach Retrofit as declared.
 */
@JvmSuppressWildcards
internal interface CommunityApi {
    @POST("api/v3/communities")
    fun create(@Body body: Map<String, Any>): Single<CommunityListDto>

    @GET(COMMUNITY_PATH)
    fun get(@Path("id") id: String): Single<CommunityListDto>

    @PUT(COMMUNITY_PATH)
    fun update(@Path("id") id: String, @Body body: Map<String, Any>): Single<CommunityListDto>

    @DELETE(COMMUNITY_PATH)
    fun delete(@Path("id") id: String): Completable

    @POST("$COMMUNITY_PATH/join")
    fun join(@Path("id") id: String): Single<CommunityListDto>

    @DELETE("$COMMUNITY_PATH/join")
    fun leave(@Path("id") id: String): Single<CommunityListDto>

    /**
     * {action} takes banOrUnban as given, so one method serves both directions; the body is sent
     * as a map of string lists.
     */
    @PUT("$COMMUNITY_PATH/users/{action}")
    fun ban(@Path("id") id: String, @Path("action") banOrUnban: String, @Body body: Map<String, List<String>>):
        Single<CommunityListDto>

    @GET("$COMMUNITY_PATH/notification")
    fun getNotification(@Path("id") id: String): Single<NotificationSettingsDto>

    @PUT("$COMMUNITY_PATH/notification")
    fun setNotification(@Path("id") id: String, @Body body: Map<String, Boolean>): Completable

    /**
     * Retrofit leaves a null keyword out of the URL; skip and limit are always sent.
     */
    @GET("api/v3/communities")
    fun query(@Query("keyword") keyword: String?, @Query("skip") skip: Int, @Query("limit") limit: Int):
        Single<CommunityListDto>

    /**
     * Each element of tags and categoryIds becomes its own repeated query parameter, and an empty
     * list adds none.
     */
    @GET("api/v1/semantic-search/communities")
    fun semanticSearch(
        @Query("query") query: String, @Query("filter") filter: String, @Query("tags") tags: List<String>,
        @Query("categoryIds") categoryIds: List<String>, @Query("skip") skip: Int, @Query("limit") limit: Int
    ): Single<CommunityListDto>

    /** [list]: recommended or trending. */
    @GET("api/v3/communities/top/{list}")
    fun top(@Path("list") list: String): Single<CommunityListDto>

    @GET("api/v3/community-categories/{id}")
    fun getCategory(@Path("id") id: String): Single<CategoryListDto>

    @GET("api/v3/community-categories")
    fun getCategories(): Single<CategoryListDto>
}
