/*
 * Collects the fields for a new community in a map keyed by request field names and hands the map
 * to CreateCommunityUseCase. Only displayName is required, and it is set in the constructor.
 */
package com.elvivik.socialcloud.sdk.api.social.community.create

import com.elvivik.socialcloud.sdk.model.core.file.AmityImage
import com.elvivik.socialcloud.sdk.model.core.tag.AmityTags
import com.elvivik.socialcloud.sdk.model.social.community.AmityCommunity
import com.elvivik.socialcloud.sdk.social.domain.community.CreateCommunityUseCase
import io.reactivex.rxjava3.core.Single

class AmityCommunityCreator private constructor() {

    class Builder(displayName: String) {
        /**
         * Keys must match the API's field names; the avatar is sent only as its file id, not as
         * the image.
         */
        private val fields = mutableMapOf<String, Any>("displayName" to displayName)

        fun avatar(avatar: AmityImage) = apply { fields["avatarFileId"] = avatar.getFileId() }

        fun categoryIds(categoryIds: List<String>) = apply { fields["categoryIds"] = categoryIds }

        fun tags(tags: AmityTags) = apply { fields["tags"] = tags }

        /**
         * The result is the community the server returns, saved to the cache and mapped from its
         * first row.
         */
        fun create(): Single<AmityCommunity> = CreateCommunityUseCase().execute(fields)
    }
}
