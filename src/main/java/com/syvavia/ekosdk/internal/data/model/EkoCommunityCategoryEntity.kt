package com.syvavia.ekosdk.internal.data.model

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "community_category")
class EkoCommunityCategoryEntity(@PrimaryKey var categoryId: String, var name: String)
