/*
 * Wraps one keyword, or null for a plain listing, and passes it to CommunityQueryUseCase, which
 * returns a paged stream. The constructor is internal and the class open so that
 * AmityCommunitySearch can supply a keyword; this Builder always passes null.
 */
package com.elvivik.socialcloud.sdk.api.social.community.query

import androidx.paging.PagingData
import com.elvivik.socialcloud.sdk.model.social.community.AmityCommunity
import com.elvivik.socialcloud.sdk.social.domain.community.CommunityQueryUseCase
import io.reactivex.rxjava3.core.Flowable

/** Newest first; with a keyword, display names holding it. */
open class AmityCommunityQuery internal constructor(private val keyword: String?) {

    fun query(): Flowable<PagingData<AmityCommunity>> = CommunityQueryUseCase().execute(keyword)

    class Builder {
        fun build() = AmityCommunityQuery(null)
    }
}
