/*
 * Public category model with only its id and name, mapped from the stored category row.
 */
package com.elvivik.socialcloud.sdk.model.social.category

data class AmityCommunityCategory(val categoryId: String, val name: String)
