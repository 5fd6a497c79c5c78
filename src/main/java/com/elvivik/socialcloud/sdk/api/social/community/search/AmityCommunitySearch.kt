/*
 * Reuses AmityCommunityQuery with a required keyword; the builder only carries that keyword into
 * the private constructor.
 */
package com.elvivik.socialcloud.sdk.api.social.community.search

import com.elvivik.socialcloud.sdk.api.social.community.query.AmityCommunityQuery

class AmityCommunitySearch private constructor(keyword: String) : AmityCommunityQuery(keyword) {

    class Builder(private val keyword: String) {
        fun build() = AmityCommunitySearch(keyword)
    }
}
