/*
 * Tag list that is itself a mutable ArrayList, copied from the given list and empty by default.
 */
package com.elvivik.socialcloud.sdk.model.core.tag

class AmityTags(tags: List<String> = listOf()) : ArrayList<String>(tags)
