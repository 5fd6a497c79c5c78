/*
 * Stand-in for the social cloud server's community service: communities, members, bans, notification
 * settings, lists (semantic ranking stands in as a word count) and categories (added by the admin console).
 */
package socialcloud.standin

import com.google.gson.JsonObject
import socialcloud.standin.SocialCloudServer.Call
import socialcloud.standin.SocialCloudServer.Refusal

class CommunityStandIn(private val server: SocialCloudServer) {
    private class Community(val id: String, val fields: JsonObject = JsonObject()) {
        val members = mutableSetOf<String>()
        val banned = mutableSetOf<String>()
        val name get() = fields["displayName"]?.asString.orEmpty()
        fun has(key: String, any: List<String>) = any.isEmpty() || fields[key]?.asJsonArray?.any { it.asString in any } == true
    }

    private val communities = linkedMapOf<String, Community>()
    private val categories = linkedMapOf<String, String>()
    private val notificationsOn = mutableSetOf<Pair<String, String>>()
    private var created = 0

    /** The admin console's job: adds a category and answers its id. */
    fun addCategory(name: String): String =
        synchronized(server) { "category-${categories.size + 1}".also { categories[it] = name } }

    private fun edit(community: Community, body: JsonObject) = community.apply {
        if (body["displayName"]?.asString?.isBlank() ?: name.isBlank()) throw Refusal(400, 400000, "displayName is required")
        listOf("displayName", "avatarFileId", "categoryIds", "tags").forEach { key -> body[key]?.let { fields.add(key, it) } }
    }

    private fun find(call: Call) = communities[call.groups[0]] ?: throw Refusal(404, 400400, "Community not found")

    /** As the caller sees them; from skip, up to limit. */
    private fun answer(call: Call, list: List<Community>) = mapOf("communities" to list
        .drop(call.query("skip")?.toInt() ?: 0).take(call.query("limit")?.toInt() ?: list.size).map {
            it.fields.deepCopy().apply {
                addProperty("communityId", it.id)
                addProperty("membersCount", it.members.size)
                addProperty("isJoined", call.userId in it.members)
            }
        })

    private fun newest() = communities.values.reversed()

    private fun words(text: String?) = text.orEmpty().lowercase().split(Regex("\\W+")).filter { it.isNotEmpty() }.toSet()

    init {
        val communityPath = "api/v3/communities/([^/]+)"
        server.route("POST", "api/v3/communities") { call ->
            val community = edit(Community("community-${++created}"), call.body)
            community.members += call.userId
            communities[community.id] = community
            answer(call, listOf(community))
        }
        server.route("GET", "api/v3/communities") { call ->
            answer(call, newest().filter { it.name.contains(call.query("keyword").orEmpty(), ignoreCase = true) })
        }
        server.route("GET", "api/v3/communities/top/(recommended|trending)") { call ->
            val all = call.groups[0] == "trending"
            answer(call, newest().filter { all || call.userId !in it.members }.sortedByDescending { it.members.size })
        }
        server.route("GET", communityPath) { call -> answer(call, listOf(find(call))) }
        server.route("PUT", communityPath) { call -> answer(call, listOf(edit(find(call), call.body))) }
        server.route("DELETE", communityPath) { call -> mapOf("success" to (communities.remove(find(call).id) != null)) }
        server.route("POST", "$communityPath/join") { call ->
            val community = find(call)
            if (call.userId in community.banned) throw Refusal(403, 400301, "Banned from this community")
            answer(call, listOf(community.apply { members += call.userId }))
        }
        server.route("DELETE", "$communityPath/join") { call -> answer(call, listOf(find(call).apply { members -= call.userId })) }
        server.route("PUT", "$communityPath/users/(ban|unban)") { call ->
            val userIds = call.body["userIds"].asJsonArray.map { it.asString }.toSet()
            answer(call, listOf(find(call).apply {
                if (call.groups[1] == "unban") banned -= userIds else {
                    banned += userIds
                    members -= userIds
                }
            }))
        }
        server.route("GET", "$communityPath/notification") { call ->
            mapOf("isEnabled" to ((call.userId to find(call).id) in notificationsOn))
        }
        server.route("PUT", "$communityPath/notification") { call ->
            val key = call.userId to find(call).id
            if (call.body["isEnabled"].asBoolean) notificationsOn += key else notificationsOn -= key
            mapOf("success" to true)
        }
        server.route("GET", "api/v1/semantic-search/communities") { call ->
            val score = { it: Community -> (words(it.name) intersect words(call.query("query"))).size }
            val member = mapOf("MEMBER" to true, "NOT_MEMBER" to false)[call.query("filter")]
            answer(call, newest().filter {
                score(it) > 0 && (member == null || member == call.userId in it.members) &&
                    it.has("tags", call.queries("tags")) && it.has("categoryIds", call.queries("categoryIds"))
            }.sortedByDescending(score))
        }
        server.route("GET", "api/v3/community-categories(?:/([^/]+))?") { call ->
            val ids = if (call.groups[0].isEmpty()) categories.keys.sortedBy { categories[it] } else listOf(call.groups[0])
            mapOf("categories" to ids.map {
                mapOf("categoryId" to it, "name" to (categories[it] ?: throw Refusal(404, 400400, "Category not found")))
            })
        }
    }
}
