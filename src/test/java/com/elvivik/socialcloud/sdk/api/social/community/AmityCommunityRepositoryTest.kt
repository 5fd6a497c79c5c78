/*
 * Exercises AmityCommunityRepository against the test server as alice by default. It covers
 * creation, live updates, membership, bans, per-user notifications and the list, search and
 * category queries. Helpers create communities by name, run a Completable as another user, and
 * pull the server's error code out of a failure.
 */
package com.elvivik.socialcloud.sdk.api.social.community

import com.elvivik.socialcloud.sdk.SdkTest
import com.elvivik.socialcloud.sdk.model.core.error.AmityException
import com.elvivik.socialcloud.sdk.model.core.tag.AmityTags
import com.elvivik.socialcloud.sdk.model.social.category.AmityCommunityCategory
import com.elvivik.socialcloud.sdk.model.social.community.AmityCommunity
import com.elvivik.socialcloud.sdk.model.social.community.AmityCommunityMembershipStatusFilter.valueOf
import io.reactivex.rxjava3.core.Completable
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test

@Suppress("DEPRECATION")
class AmityCommunityRepositoryTest : SdkTest() {
    private val repo = AmityCommunityRepository()

    @Before
    fun loginAlice() = login("alice")

    private fun create(name: String, tags: List<String> = listOf(), categoryIds: List<String> = listOf()) =
        repo.createCommunity(name).tags(AmityTags(tags)).categoryIds(categoryIds).create().blockingGet().communityId

    /**
     * The Completable is built before login switches the user, but it only runs at blockingAwait,
     * so the request goes out as userId.
     */
    private fun Completable.by(userId: String) = login(userId).also { blockingAwait() }

    /**
     * A Completable that completes has no exception, so the cast throws, and an expected error
     * that never comes still fails the test.
     */
    private fun Completable.errorCode() = (runCatching { blockingAwait() }.exceptionOrNull() as AmityException).code

    private fun List<AmityCommunity>.names() = map { it.displayName }

    @Test
    fun createdByTheFirstMemberNotWithAnEmptyName() {
        val tags = AmityTags(listOf("out"))
        val made = repo.createCommunity("Hikers").categoryIds(listOf("c1")).tags(tags).create().blockingGet()
        // The creator becomes the only member and counts as joined.
        assertEquals(AmityCommunity(made.communityId, "Hikers", null, listOf("c1"), tags, 1, true), made)
        // A blank displayName, here an empty one, is refused with code 400000.
        assertEquals(400000, repo.createCommunity("").create().ignoreElement().errorCode())
    }

    @Test
    fun liveCommunityShowsJoinAndLeave() {
        val id = create("Hikers")
        login("bob")
        val live = repo.getCommunity(id).map { it.isJoined to it.membersCount }.distinctUntilChanged().test().awaitCount(1)
        // Each action waits until the previous change has arrived. That way all four joins and
        // leaves show up as separate values after the first.
        listOf(repo.joinCommunity(id), repo.membership(id).leave(), repo.membership(id).join(), repo.leaveCommunity(id))
            .forEachIndexed { i, action ->
                live.awaitCount(i + 1)
                action.blockingAwait()
            }
        live.awaitCount(5).assertValues(false to 1, true to 2, false to 1, true to 2, false to 1)
    }

    @Test
    fun editAndUpdateShowInTheLiveCommunity() {
        val id = create("Hikers")
        val live = repo.getCommunity(id).distinctUntilChanged().test().awaitCount(1)
        val edited = repo.editCommunity(id).displayName("Walkers").update().blockingGet()
        live.awaitCount(2)
        val updated = repo.updateCommunity(id).tags(AmityTags(listOf("slow"))).update().blockingGet()
        live.awaitCount(3).assertValues(live.values()[0], edited, updated)
        // Updating only the tags keeps the edited name, because the server overwrites only the
        // fields a request sends.
        assertEquals(listOf("Walkers", edited.copy(tags = AmityTags(listOf("slow")))), listOf(edited.displayName, updated))
        assertEquals(400000, repo.editCommunity(id).displayName("").update().ignoreElement().errorCode())
    }

    @Test
    fun deletedCommunityIsGone() {
        val id = create("Hikers")
        repo.deleteCommunity(id).blockingAwait()
        assertEquals(400400, repo.getCommunity(id).ignoreElements().errorCode())
    }

    @Test
    fun bannedUserLeavesAndMayNotJoinUntilUnbanned() {
        val id = create("Hikers")
        repo.joinCommunity(id).by("bob")
        // Banning also removes bob from the members, leaving alice alone. Unbanning only lifts the
        // ban, so bob has to join again.
        repo.moderation(id).banMembers(listOf("bob")).by("alice")
        assertEquals(1, repo.getCommunity(id).blockingFirst().membersCount)
        login("bob")
        assertEquals(400301, repo.joinCommunity(id).errorCode())
        repo.moderation(id).unbanMembers(listOf("bob")).by("alice")
        repo.joinCommunity(id).by("bob")
        assertEquals(2, repo.getCommunity(id).blockingFirst().membersCount)
    }

    @Test
    fun notificationsAreOffPerUserUntilEnabled() {
        val notification = repo.notification(create("Hikers"))
        val states = mutableListOf(notification.isEnabled().blockingGet())
        notification.enable().blockingAwait()
        states += notification.isEnabled().blockingGet()
        login("bob")
        states += notification.isEnabled().blockingGet()
        notification.disable().by("alice")
        states += notification.isEnabled().blockingGet()
        // The setting is kept per user and community. Alice's enable is invisible to bob, and her
        // later disable turns it off again.
        assertEquals(listOf(false, true, false, false), states)
    }

    @Test
    fun queryListsAllNewestFirstOverPages() {
        val names = (1..25).map { "Community $it" }.onEach { create(it) }
        // The server lists newest first, so the names come back in reverse creation order.
        assertEquals(names.reversed(), repo.getCommunities().build().query().items().names())
    }

    @Test
    fun searchMatchesDisplayNamesInAnyCase() {
        listOf("Hikers", "Swimmers", "Big HIKE").forEach { create(it) }
        // Matching is a substring test that ignores case. Newest first puts Big HIKE ahead of
        // Hikers, and Swimmers doesn't match.
        assertEquals(listOf("Big HIKE", "Hikers"), repo.searchCommunities("hike").build().query().items().names())
    }

    @Test
    fun semanticSearchRanksByWordsNarrowedByFilterTagsCategories() {
        create("Red fox", tags = listOf("wild"))
        val blue = create("Blue fox")
        create("Red fox den", categoryIds = listOf("animals"))
        create("Green frog")
        repo.joinCommunity(blue).by("bob")
        fun search(filter: String = "ALL", tags: List<String> = listOf(), categoryIds: List<String> = listOf()) =
            repo.semanticSearchCommunities("red fox", valueOf(filter), AmityTags(tags), categoryIds).items().names()
        // Scores count the words shared with "red fox": two for both Red fox names, one for Blue
        // fox, and none for Green frog, which drops out. The stable sort keeps the newer Red fox
        // den first.
        assertEquals(listOf("Red fox den", "Red fox", "Blue fox"), search())
        // Bob is still logged in after joining, so MEMBER leaves only Blue fox.
        assertEquals(listOf("Blue fox"), search("MEMBER"))
        assertEquals(listOf("Red fox den", "Red fox"), search("NOT_MEMBER"))
        // A community passes if it has any one of the given tags or categories.
        assertEquals(listOf("Red fox"), search(tags = listOf("wild", "tame")))
        assertEquals(listOf("Red fox den"), search(categoryIds = listOf("animals", "plants")))
    }

    @Test
    fun recommendedNotJoinedAndTrendingAllByMembers() {
        val (_, y, z) = listOf("X", "Y", "Z").map { create(it) }
        repo.joinCommunity(y).by("bob")
        repo.joinCommunity(z).by("bob")
        repo.joinCommunity(z).by("carol")
        create("W")
        // Carol is logged in when W is made, so she becomes its member. W and Z are therefore left
        // out of her recommendations, and Y, with two members, ranks over X, with one.
        assertEquals(listOf("Y", "X"), repo.getRecommendedCommunities().blockingFirst().names())
        // Trending keeps every community: Z has three members, Y two, and W and X one each, with W
        // first as the newer.
        assertEquals(listOf("Z", "Y", "W", "X"), repo.getTrendingCommunities().blockingFirst().names())
    }

    @Test
    fun categoriesAddedOnTheServerComeBack() {
        val sports = AmityCommunityCategory(server.communities.addCategory("Sports"), "Sports")
        val art = AmityCommunityCategory(server.communities.addCategory("Art"), "Art")
        assertEquals(sports, repo.getCategory(sports.categoryId).blockingFirst())
        // The new categories get the ids category-1 and category-2, and the list is sorted by
        // name, which puts Art first.
        assertEquals(listOf(art, sports), repo.getCategories().build().query().blockingFirst())
    }
}
