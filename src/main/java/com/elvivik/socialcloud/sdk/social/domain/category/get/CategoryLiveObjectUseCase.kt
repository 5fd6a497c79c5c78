package com.elvivik.socialcloud.sdk.social.domain.category.get

import com.elvivik.socialcloud.sdk.social.data.category.CategoryRepository

internal class CategoryLiveObjectUseCase {
    fun execute(categoryId: String) = CategoryRepository().obtain(categoryId)
}
