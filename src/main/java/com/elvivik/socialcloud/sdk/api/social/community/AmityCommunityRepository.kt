package com.elvivik.socialcloud.sdk.api.social.community

import androidx.paging.PagingData

import com.elvivik.socialcloud.sdk.api.social.category.query.AmityCommunityCategoryQuery
import com.elvivik.socialcloud.sdk.api.social.community.create.AmityCommunityCreator
import com.elvivik.socialcloud.sdk.api.social.community.notification.AmityCommunityNotification
import com.elvivik.socialcloud.sdk.api.social.community.query.AmityCommunityQuery
import com.elvivik.socialcloud.sdk.api.social.community.search.AmityCommunitySearch
import com.elvivik.socialcloud.sdk.api.social.community.update.AmityCommunityUpdate
import com.elvivik.socialcloud.sdk.api.social.member.AmityCommunityModeration
import com.elvivik.socialcloud.sdk.api.social.member.AmityCommunityParticipation
import com.elvivik.socialcloud.sdk.model.core.tag.AmityTags
import com.elvivik.socialcloud.sdk.model.social.category.AmityCommunityCategory
import com.elvivik.socialcloud.sdk.model.social.community.AmityCommunity
import com.elvivik.socialcloud.sdk.model.social.community.AmityCommunityMembershipStatusFilter
import com.elvivik.socialcloud.sdk.social.domain.category.get.CategoryLiveObjectUseCase
import com.elvivik.socialcloud.sdk.social.domain.community.CommunityLiveObjectUseCase
import com.elvivik.socialcloud.sdk.social.domain.community.DeleteCommunityUseCase
import com.elvivik.socialcloud.sdk.social.domain.community.JoinCommunityUseCase
import com.elvivik.socialcloud.sdk.social.domain.community.LeaveCommunityUseCase
import com.elvivik.socialcloud.sdk.social.domain.community.RecommendedCommunityQueryUseCase
import com.elvivik.socialcloud.sdk.social.domain.community.SemanticSearchCommunitiesUseCase
import com.elvivik.socialcloud.sdk.social.domain.community.TrendingCommunityQueryUseCase

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Flowable

/**
 * Communities in Amity are organized groups for a specific content theme. They contain targeted feeds of content that are relevant only to the community members. Community owners, moderators and users are the three key users who belong to a community. It is a private group with configurable memberships.
 */
class AmityCommunityRepository {

    /**
     * Start the creation of a community instance. Once called, you must chain the builder methods of [AmityCommunityCreator] to configure it then call the create() method to execute. For example:
     * ```kotlin
     * client.createCommunity(displayName)
     *     .create()
     *     .doOnComplete {   }
     *     .subscribe()
     * ```
     * ```java
     * client.createCommunity(displayName)
     *         .create()
     *         .doOnComplete(() -> {
     *
     *         })
     *         .subscribe();
     * ```
     * The builder gives you a chance to configure necessary fields of community like displayName, and avatar of this community.
     * @param displayName The display name of the community to be set.
     * @return [AmityCommunityCreator.Builder] for creating the community
     */
    fun createCommunity(displayName: String): AmityCommunityCreator.Builder =
        AmityCommunityCreator.Builder(displayName)

    /**
     * Start the query of a community instance. Once called, you must chain the builder methods of [AmityCommunityQuery] to configure it then call the build() method to execute. For example:
     * ```kotlin
     * client.getCommunities()
     *     .types(listOf(OPEN, CLOSE))
     *     .build()
     *     .query()
     *     .doOnNext {   }
     *     .subscribe()
     * ```
     * ```java
     * client.getCommunities()
     *         .types(Arrays.asList(OPEN, CLOSE))
     *         .build()
     *         .query()
     *         .doOnNext(result -> {
     *
     *         })
     *         .subscribe();
     * ```
     */
    fun getCommunities(): AmityCommunityQuery.Builder =
        AmityCommunityQuery.Builder()

    /**
     * Start a local search of community instances with display name.
     * Once called, you must chain the builder methods of [AmityCommunitySearch] to configure it then call the build() method to execute. For example:
     * ```kotlin
     * client.searchCommunities(keyword)
     *     .build()
     *     .query()
     *     .doOnNext {   }
     *     .subscribe()
     * ```
     * ```java
     * client.searchCommunities(keyword)
     *         .build()
     *         .query()
     *         .doOnNext(result -> {
     *
     *         })
     *         .subscribe()
     * ```
     */
    fun searchCommunities(keyword: String): AmityCommunitySearch.Builder = AmityCommunitySearch.Builder(keyword)

    /**
     * Start a semantic search of community instances with a query.
     * @param query The query to be searched.
     * @param filter The filter of the community. Default is ALL.
     * @param tags The tags to filter by. Default is [AmityTags()].
     * @param categoryIds The category IDs to filter by. Default is an empty list.
     * @return A [Flowable] of [PagingData] of [AmityCommunity].
     */
    fun semanticSearchCommunities(
        query: String,
        filter: AmityCommunityMembershipStatusFilter = AmityCommunityMembershipStatusFilter.ALL,
        tags: AmityTags = AmityTags(),
        categoryIds: List<String> = listOf(),
    ): Flowable<PagingData<AmityCommunity>> =
        SemanticSearchCommunitiesUseCase().execute(query, filter, tags, categoryIds)

    /**
     * Get the recommended communities.
     */
    fun getRecommendedCommunities(): Flowable<List<AmityCommunity>> =
        RecommendedCommunityQueryUseCase().execute()

    /**
     * Get the trending communities.
     */
    fun getTrendingCommunities(): Flowable<List<AmityCommunity>> =
        TrendingCommunityQueryUseCase().execute()

    /**
     * Communities in Amity are organized groups for a specific content theme. Depending on the setting of a community, users can join and leave communities if the community is "public" (open to everyone to join) or "private" (join by approval from community moderators).
     */
    fun membership(communityId: String): AmityCommunityParticipation =
        AmityCommunityParticipation(communityId)

    /**
     * Get live object of [AmityCommunity] by ID
     * If you want to listen liveness of an [AmityCommunity] based on the id of a particular community, you can called this method.
     * @param communityId the id of a particular community.
     * @return The live object ([Flowable]) of the [AmityCommunity] for the community ID.
     */
    fun getCommunity(communityId: String): Flowable<AmityCommunity> =
        CommunityLiveObjectUseCase().execute(communityId)

    /**
     * Get live object of [AmityCommunityCategory] by ID
     * If you want to listen liveness of an [AmityCommunityCategory] based on the id of a particular community category, you can called this method.
     * @param categoryId the id of a particular community category.
     * @return The new live object Flowable of [AmityCommunityCategory].
     */
    fun getCategory(categoryId: String): Flowable<AmityCommunityCategory> {
        // A new use case is built on every call, and the repository keeps no state of its own.
        return CategoryLiveObjectUseCase().execute(categoryId)
    }

    /**
     * Gets a list of [AmityCommunityCategory] objects using a [AmityCommunityCategoryQuery]
     * @return The [AmityCommunityCategory] items based on the builder configuration of the [AmityCommunityCategoryQuery].
     */
    fun getCategories(): AmityCommunityCategoryQuery.Builder {
        // Each call returns a fresh builder, so options set on one query never carry over to the
        // next.
        return AmityCommunityCategoryQuery.Builder()
    }

    /**
     * Communities in Amity are organized groups for a specific content theme. You can delete a community by its ID.
     * @param communityId The ID of the community to be deleted.
     * @return A [Completable] object that indicates whether the operation was successful or not.
     */
    fun deleteCommunity(communityId: String): Completable =
        DeleteCommunityUseCase().execute(communityId)

    /**
     * Communities in Amity are organized groups for a specific content theme.
     * You can edit the properties of a community instance by chaining the available builder methods of the [AmityCommunityUpdate] class.
     *
     * @param communityId The ID of the community to be updated.
     * @return The [AmityCommunityUpdate.Builder] to configure the community and complete editing the community.
     */
    fun editCommunity(communityId: String): AmityCommunityUpdate.Builder =
        AmityCommunityUpdate.Builder(communityId)

    /**
     * Communities in Amity are organized groups for a specific content theme.
     * You can update the properties of a community instance by chaining the available builder methods of the [AmityCommunityUpdate] class.
     *
     * @param communityId The ID of the community to be updated.
     * @return The [AmityCommunityUpdate.Builder] to configure the community and complete updating the community.
     */
    @Deprecated("Use editCommunity(communityId: String) instead")
    fun updateCommunity(communityId: String): AmityCommunityUpdate.Builder =
        editCommunity(communityId)

    /**
     * Communities in Amity are organized groups for a specific content theme.
     * Once a user completes joining a public community or sending a join request, you can get joining result through [Completable] by calling joinCommunity.
     *
     * @param communityId The ID of the community to join
     * @return [Completable] to indicate whether the join request was performed successfully.
     */

    fun joinCommunity(communityId: String): Completable =
        JoinCommunityUseCase().execute(communityId)

    /**
     * Communities in Amity are organized groups for a specific content theme.
     * You can submit a request to exit any community by using its ID.
     * As a result, you will receive a Completable object from which you can determine whether the operation was successful.
     *
     * @param communityId The ID of the community to be left.
     * @return [Completable] to indicate whether the leave request was performed successfully.
     */
    fun leaveCommunity(communityId: String): Completable =
        LeaveCommunityUseCase().execute(communityId)

    /**
     * Communities in Amity are organized groups for a specific content theme, and they can contain targeted feeds of content that are not relevant to other community members.
     * Moderators are a subset of a community members who can access moderation features for the communities that they are part of.
     * With the Client SDK, moderators can ban community members, post and comment on the community feed and delete it.
     * To use the moderation instance, you should retrieve the user, ensure that the user is a member of this community,
     * and then confirm the moderator roles.
     */
    fun moderation(communityId: String): AmityCommunityModeration =
        AmityCommunityModeration(communityId)

    /**
     * Communities in Amity are organized groups for a specific content theme. By default, users will not receive notifications from a community that they have joined. Instead, they must configure these settings manually.
     */
    @Deprecated("Use AmityCoreClient.notification.community(communityId: String) instead")
    fun notification(communityId: String) = AmityCommunityNotification(communityId)
}
