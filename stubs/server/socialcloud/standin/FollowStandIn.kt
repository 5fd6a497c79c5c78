/*
 * Stand-in for the social cloud server's follow service: relationships, follow approval, counts,
 * lists paged by a token, and blocks.
 */
package socialcloud.standin

import java.time.Instant

class FollowStandIn(private val server: SocialCloudServer) {
    private data class Follow(val sourceUserId: String, val targetUserId: String, val status: String, val updatedAt: String?)

    private val follows = linkedMapOf<Pair<String, String>, Follow>()
    private val approvalOff = mutableSetOf<String>()
    private var clock = 0L

    /** The admin console's switch: whether follows of [userId] wait for their approval (on by default). */
    fun setFollowApproval(userId: String, required: Boolean) = synchronized(server) {
        if (required) approvalOff -= userId else approvalOff += userId
    }

    /** Sets ("none" deletes) a relationship and answers it. */
    private fun set(source: String, target: String, status: String): Any {
        val follow = Follow(source, target, status, Instant.ofEpochSecond(1_800_000_000L + ++clock).toString())
        if (status == "none") follows.remove(source to target) else follows[source to target] = follow
        return mapOf("follows" to listOf(follow))
    }

    private fun need(source: String, target: String, vararg statuses: String) {
        if (follows[source to target]?.status !in statuses) throw SocialCloudServer.Refusal(404, 400400, "No such follow")
    }

    private fun counts(userId: String): Map<String, Any> {
        fun count(status: String, incoming: Boolean) = follows.values
            .count { it.status == status && (if (incoming) it.targetUserId else it.sourceUserId) == userId }
        return mapOf(
            "userId" to userId, "followerCount" to count("accepted", true),
            "followingCount" to count("accepted", false), "pendingCount" to count("pending", true)
        )
    }

    init {
        server.route("GET", "api/v4/me/follow-info") { call -> mapOf("followCounts" to listOf(counts(call.userId))) }
        server.route("GET", "api/v4/users/([^/]+)/follow-info") { call ->
            val userId = call.groups[0]
            val mine = follows[call.userId to userId] ?: Follow(call.userId, userId, "none", null)
            mapOf("follows" to listOf(mine), "followCounts" to listOf(counts(userId)))
        }
        val action = "api/v4/me/(following|followers|user-blocks)/([^/]+)"
        server.route("POST", action) { call ->
            val (list, userId) = call.groups
            when (list) {
                "followers" -> need(userId, call.userId, "pending").let { set(userId, call.userId, "accepted") }
                "user-blocks" -> set(call.userId, userId, "blocked")
                else -> set(call.userId, userId, if (userId in approvalOff) "accepted" else "pending")
            }
        }
        server.route("DELETE", action) { call ->
            val (list, userId) = call.groups
            val (source, target) = if (list == "followers") userId to call.userId else call.userId to userId
            if (list == "user-blocks") need(source, target, "blocked") else need(source, target, "accepted", "pending")
            set(source, target, "none")
        }
        server.route("GET", "api/v4/users/([^/]+)/(following|followers|user-blocks)") { call ->
            val (userId, list) = call.groups
            val status = call.query("status") ?: "all"
            val matching = follows.values.filter {
                (if (list == "followers") it.targetUserId else it.sourceUserId) == userId &&
                    (it.status == status || (status == "all" && it.status != "blocked"))
            }.sortedByDescending { it.updatedAt }
            val from = call.query("token")?.toInt() ?: 0
            val to = minOf(matching.size, from + call.query("limit")!!.toInt())
            mapOf("follows" to matching.subList(from, to), "nextToken" to if (to < matching.size) "$to" else null)
        }
    }
}
