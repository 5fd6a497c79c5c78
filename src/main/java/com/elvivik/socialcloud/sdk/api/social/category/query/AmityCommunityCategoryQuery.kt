/*
 * A builder with no options creates the query. Its query() returns all categories through
 * CategoryRepository.getCategories, which fetches them and streams them from the local cache.
 */
package com.elvivik.socialcloud.sdk.api.social.category.query

import com.elvivik.socialcloud.sdk.model.social.category.AmityCommunityCategory
import com.elvivik.socialcloud.sdk.social.data.community.CategoryRepository
import io.reactivex.rxjava3.core.Flowable

class AmityCommunityCategoryQuery private constructor() {

    fun query(): Flowable<List<AmityCommunityCategory>> = CategoryRepository().getCategories()

    class Builder {
        fun build() = AmityCommunityCategoryQuery()
    }
}
