package com.elvivik.socialcloud.sdk.model.social.community

enum class AmityCommunityMembershipStatusFilter { ALL, MEMBER, NOT_MEMBER }
