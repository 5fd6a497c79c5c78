package com.elvivik.socialcloud.sdk.social.data.category

import com.elvivik.socialcloud.sdk.common.AmityObjectRepository
import com.elvivik.socialcloud.sdk.common.ModelMapper
import com.elvivik.socialcloud.sdk.model.social.category.AmityCommunityCategory
import com.syvavia.ekosdk.internal.api.CommunityApi
import com.syvavia.ekosdk.internal.api.EkoApi
import com.syvavia.ekosdk.internal.data.UserDatabase
import com.syvavia.ekosdk.internal.data.model.EkoCommunityCategoryEntity

internal class CategoryRepository : AmityObjectRepository<EkoCommunityCategoryEntity, AmityCommunityCategory>(),
    ModelMapper<EkoCommunityCategoryEntity, AmityCommunityCategory> {
    private val api get() = EkoApi.get(CommunityApi::class.java)
    private val dao get() = UserDatabase.get().categoryDao()

    override fun fetchAndSave(objectId: String) = api.getCategory(objectId).doOnSuccess { dao.insert(it.categories) }.ignoreElement()
    override fun queryFromCache(objectId: String) = dao.getCategory(objectId)
    override fun observeFromCache(objectId: String) = dao.observeCategory(objectId)
    override fun mapper() = this
    override fun map(entity: EkoCommunityCategoryEntity) = AmityCommunityCategory(entity.categoryId, entity.name)

    /** All categories, by name. */
    fun getCategories() = api.getCategories().flatMapPublisher { dao.insert(it.categories); dao.observeCategories() }
        .map { it.map(::map) }
}
