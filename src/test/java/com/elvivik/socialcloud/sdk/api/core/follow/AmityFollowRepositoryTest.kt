/*
 * Exercises AmityFollowRepository against the test server's follow routes, calling login before
 * each step so every request runs as the user named. Live follow info is checked with awaitLast,
 * which polls a TestSubscriber until its newest value matches. Lists and latest items are checked
 * after the local tables are cleared, so they have to come from the server.
 */
package com.elvivik.socialcloud.sdk.api.core.follow

import com.elvivik.socialcloud.sdk.SdkTest
import com.elvivik.socialcloud.sdk.model.core.error.AmityError
import com.elvivik.socialcloud.sdk.model.core.error.AmityException
import com.elvivik.socialcloud.sdk.model.core.follow.*
import com.elvivik.socialcloud.sdk.model.core.follow.AmityFollowStatus.*
import com.elvivik.socialcloud.sdk.model.core.follow.AmityFollowStatusFilter as Filter
import com.syvavia.ekosdk.internal.data.UserDatabase
import com.syvavia.ekosdk.internal.data.model.EkoUserFollowStatusEntity
import io.reactivex.rxjava3.subscribers.TestSubscriber
import org.junit.Assert.assertEquals
import org.junit.Test

class AmityFollowRepositoryTest : SdkTest() {
    private val repo = AmityFollowRepository()

    /**
     * Polls the newest value for up to 250 rounds of 20 ms, about five seconds, and then asserts.
     * Once the value matches, the remaining rounds skip the sleep.
     */
    private fun <T : Any> TestSubscriber<T>.awaitLast(expected: T) {
        repeat(250) { if (values().lastOrNull() != expected) Thread.sleep(20) }
        assertEquals(expected, values().lastOrNull())
    }

    /**
     * The request is made after login(from), and blockingGet yields the status the server gave the
     * new relationship.
     */
    private fun follow(from: String, to: String) = login(from).let { repo.requestFollow(to).blockingGet() }

    @Test
    fun answersToRequestsPatchMyLiveCounts() {
        // The server requires approval unless it is switched off for the target. Both requests
        // therefore stay pending, and bob starts with two pending and no followers.
        assertEquals(PENDING, follow("alice", "bob"))
        follow("carol", "bob")
        login("bob")
        val info = repo.getMyFollowInfo().test()
        info.awaitLast(AmityMyFollowInfo("bob", 0, 0, 2))
        repo.acceptFollow("alice").blockingAwait()
        info.awaitLast(AmityMyFollowInfo("bob", 1, 0, 1))
        repo.declineFollow("carol").blockingAwait()
        info.awaitLast(AmityMyFollowInfo("bob", 1, 0, 0))
        repo.removeFollower("alice").blockingAwait()
        info.awaitLast(AmityMyFollowInfo("bob", 0, 0, 0))
    }

    @Test
    fun followWithoutApprovalIsAcceptedAndUnfollowPatchesTheirInfo() {
        // With approval off for bob, the follow is accepted at once. Unfollowing deletes it, so
        // alice's status towards bob reads NONE.
        server.follows.setFollowApproval("bob", false)
        assertEquals(ACCEPTED, follow("alice", "bob"))
        val info = repo.getUserFollowInfo("bob").test()
        info.awaitLast(AmityUserFollowInfo("bob", 1, 0, ACCEPTED))
        repo.unfollow("bob").blockingAwait()
        info.awaitLast(AmityUserFollowInfo("bob", 0, 0, NONE))
    }

    @Test
    fun listsArePagedFromTheServerWithTheFilter() {
        (1..21).forEach { server.follows.setFollowApproval("u$it", false); follow("alice", "u$it") }
        follow("alice", "bob")
        // Emptying the local tables means the counts below must be read from the server.
        UserDatabase.get().clearAllTables()
        assertEquals(21, repo.getFollowings("alice", Filter.ACCEPTED).items().size)
        // ALL covers every status except blocked, so bob's pending request makes 22.
        assertEquals(22, repo.getFollowings("alice", Filter.ALL).items().size)
        val bob = AmityFollowRelationship("alice", "bob", PENDING)
        assertEquals(listOf(bob), repo.getFollowers("bob", Filter.PENDING).items())
        assertEquals(bob, repo.getLatestFollower("bob", Filter.ALL).blockingFirst())
        // Lists are newest first by update time. Each change takes the next second, so u21, the
        // last follow before bob's pending one, is the latest accepted following.
        assertEquals("u21", repo.getLatestFollowing("alice", Filter.ACCEPTED).blockingFirst().targetUserId)
    }

    @Test
    fun blockAndUnblockShowInMyBlockedUsers() {
        login("alice")
        repo.blockUser("bob").blockingAwait()
        assertEquals(listOf(AmityFollowRelationship("alice", "bob", BLOCKED)), repo.getBlockedUsers().items())
        repo.unblockUser("bob").blockingAwait()
        assertEquals(emptyList<Any>(), repo.getBlockedUsers().items())
    }

    @Test
    fun acceptingARequestNeverMadeFailsAndDropsTheCachedOne() {
        login("bob")
        // The pending row exists only locally. The server holds no such follow, so accepting it is
        // refused as not found.
        UserDatabase.get().followDao().insertFollows(listOf(EkoUserFollowStatusEntity("alice", "bob", "pending")))
        repo.acceptFollow("alice").test().await()
            .assertError { (it as AmityException).error == AmityError.ITEM_NOT_FOUND }
        assertEquals(emptyList<Any>(), repo.getFollowers("bob", Filter.ALL).items())
    }
}
