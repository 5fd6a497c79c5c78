/*
 * Response shapes of CommunityApi. Gson fills the community and category lists straight into the
 * Room entity classes, so the rows can be stored as received.
 */
package com.syvavia.ekosdk.internal.api.dto

import com.syvavia.ekosdk.internal.data.model.EkoCommunityCategoryEntity
import com.syvavia.ekosdk.internal.data.model.EkoCommunityEntity

class CommunityListDto(val communities: List<EkoCommunityEntity>) : EkoObjectDto()

class CategoryListDto(val categories: List<EkoCommunityCategoryEntity>) : EkoObjectDto()

class NotificationSettingsDto(val isEnabled: Boolean) : EkoObjectDto()
