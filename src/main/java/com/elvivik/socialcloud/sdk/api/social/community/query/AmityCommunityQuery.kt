package com.elvivik.socialcloud.sdk.api.social.community.query

import androidx.paging.PagingData
import com.elvivik.socialcloud.sdk.model.social.community.AmityCommunity
import com.elvivik.socialcloud.sdk.social.domain.community.CommunityQueryUseCase
import io.reactivex.rxjava3.core.Flowable

/** Communities newest first; with a keyword, those whose display name holds it (any case). */
open class AmityCommunityQuery internal constructor(private val keyword: String?) {

    fun query(): Flowable<PagingData<AmityCommunity>> = CommunityQueryUseCase().execute(keyword)

    class Builder {
        fun build() = AmityCommunityQuery(null)
    }
}
