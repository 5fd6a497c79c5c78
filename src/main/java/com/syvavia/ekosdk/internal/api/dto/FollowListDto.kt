/*
 * Response shapes of FollowApi. Every parameter has a default, so Kotlin gives each class a
 * no-argument constructor, and Gson keeps those defaults for fields the JSON leaves out.
 */
package com.syvavia.ekosdk.internal.api.dto

data class FollowListDto(
    val follows: List<FollowDto> = emptyList(),
    val followCounts: List<FollowCountDto> = emptyList(),
    val nextToken: String? = null
) : EkoObjectDto()

data class FollowDto(
    val sourceUserId: String = "",
    val targetUserId: String = "",
    val status: String? = null,
    val updatedAt: String? = null
) : EkoObjectDto()

data class FollowCountDto(
    val userId: String = "",
    val followerCount: Int? = null,
    val followingCount: Int? = null,
    val pendingCount: Int? = null
) : EkoObjectDto()
