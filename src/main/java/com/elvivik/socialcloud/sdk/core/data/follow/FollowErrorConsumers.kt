/*
 * Error handlers for follow actions. When the server reports ITEM_NOT_FOUND, the matching follow
 * row is removed from the local store; every other error is ignored here. The subclasses only fix
 * which direction the row runs.
 */
package com.elvivik.socialcloud.sdk.core.data.follow

import com.elvivik.socialcloud.sdk.api.core.AmityCoreClient
import com.elvivik.socialcloud.sdk.model.core.error.AmityError
import com.elvivik.socialcloud.sdk.model.core.error.AmityException
import io.reactivex.rxjava3.functions.Consumer

/** A follow the server does not have (to me when [toMe]) leaves the cache. */
internal open class FollowErrorConsumer(private val userId: String, private val toMe: Boolean) : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        // An error that is not an AmityException casts to null, which does not equal
        // ITEM_NOT_FOUND, so the handler returns.
        if ((error as? AmityException)?.error != AmityError.ITEM_NOT_FOUND) return
        val me = AmityCoreClient.getUserId()
        // With me "a" and userId "b", toMe true passes ("b", "a"), as used for accept, decline and
        // remove-follower; false passes ("a", "b"), as used for unfollow.
        FollowLocalDataStore().deleteUserFollow(if (toMe) userId else me, if (toMe) me else userId)
    }
}

internal class AcceptFollowErrorConsumer(userId: String) : FollowErrorConsumer(userId, true)

internal class DeclineFollowErrorConsumer(userId: String) : FollowErrorConsumer(userId, true)

internal class RemoveFollowerErrorConsumer(userId: String) : FollowErrorConsumer(userId, true)

internal class UnfollowErrorConsumer(userId: String) : FollowErrorConsumer(userId, false)
