/*
 * Returns a live category: obtain fetches and caches it, and falls back to a cached copy if the
 * fetch fails.
 */
package com.elvivik.socialcloud.sdk.social.domain.category.get

import com.elvivik.socialcloud.sdk.social.data.community.CategoryRepository

internal class CategoryLiveObjectUseCase {
    fun execute(categoryId: String) = CategoryRepository().obtain(categoryId)
}
