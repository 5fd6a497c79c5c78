/*
 * Builds a partial update. The map starts empty and holds only the fields whose setters were
 * called, so untouched fields are not sent. update() passes the community id and map to
 * UpdateCommunityUseCase. The answer is the returned community, saved to the cache and mapped.
 */
package com.elvivik.socialcloud.sdk.api.social.community.update

import com.elvivik.socialcloud.sdk.model.core.file.AmityImage
import com.elvivik.socialcloud.sdk.model.core.tag.AmityTags
import com.elvivik.socialcloud.sdk.model.social.community.AmityCommunity
import com.elvivik.socialcloud.sdk.social.domain.community.UpdateCommunityUseCase
import io.reactivex.rxjava3.core.Single

class AmityCommunityUpdate private constructor() {

    class Builder(private val communityId: String) {
        /**
         * Keys are request field names; the avatar is given as its file id, and calling a setter
         * twice keeps the last value.
         */
        private val fields = mutableMapOf<String, Any>()

        fun displayName(displayName: String) = apply { fields["displayName"] = displayName }

        fun avatar(avatar: AmityImage) = apply { fields["avatarFileId"] = avatar.getFileId() }

        fun categoryIds(categoryIds: List<String>) = apply { fields["categoryIds"] = categoryIds }

        fun tags(tags: AmityTags) = apply { fields["tags"] = tags }

        fun update(): Single<AmityCommunity> = UpdateCommunityUseCase().execute(communityId, fields)
    }
}
