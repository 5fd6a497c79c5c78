/*
 * Stand-in for the social cloud server: one in-memory HTTP server on 127.0.0.1 and a free port,
 * for the tests. Sessions, settings, files, follows and communities live here with their rules;
 * what only the network's admin console does is a plain method a test calls.
 */
package socialcloud.standin

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.net.InetAddress
import java.util.UUID
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest

class SocialCloudServer {
    /** One request: the caller's user id ("" on an open route), its JSON body, query and path groups. */
    class Call(val userId: String, val body: JsonObject, val request: RecordedRequest, val groups: List<String>) {
        fun query(name: String): String? = request.requestUrl?.queryParameter(name)
        fun queries(name: String): List<String> = request.requestUrl?.queryParameterValues(name)?.filterNotNull().orEmpty()
    }

    class Refusal(val status: Int, val code: Int, message: String) : RuntimeException(message)

    private class Route(val method: String, val path: Regex, val open: Boolean, val handler: (Call) -> Any)

    private val routes = mutableListOf<Route>()
    private val sessions = mutableMapOf<String, String>()
    private val web = MockWebServer()
    private val gson = Gson()
    private var socialSettings = mapOf("enabled" to false, "story" to mapOf("allowAllUserToCreateStory" to false))

    /** The user of the last request that carried a session. */
    var lastUserId = ""
        private set

    fun route(method: String, path: String, open: Boolean = false, handler: (Call) -> Any) {
        routes += Route(method, Regex(path), open, handler)
    }

    /** The admin console's switch for the network's social settings. */
    @Synchronized
    fun setSocialSettings(enabled: Boolean, allowAllUserToCreateStory: Boolean) {
        socialSettings = mapOf("enabled" to enabled, "story" to mapOf("allowAllUserToCreateStory" to allowAllUserToCreateStory))
    }

    init {
        route("POST", "api/v4/sessions", open = true) { call ->
            val token = UUID.randomUUID().toString()
            sessions[token] = call.body["userId"].asString
            mapOf("accessToken" to token)
        }
        route("GET", "api/v3/network-settings/social") { socialSettings }
    }

    val files = FileStandIn(this)
    val follows = FollowStandIn(this)
    val communities = CommunityStandIn(this)

    init {
        web.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = this@SocialCloudServer.dispatch(request)
        }
        web.start(InetAddress.getByName("127.0.0.1"), 0)
    }

    val url: String = web.url("/").toString()

    fun shutdown() = web.shutdown()

    @Synchronized
    private fun dispatch(request: RecordedRequest): MockResponse {
        val path = request.requestUrl!!.pathSegments.joinToString("/")
        val route = routes.firstOrNull { it.method == request.method && it.path.matches(path) }
            ?: return reply(404, mapOf("code" to 400400, "message" to "Not found: $path"))
        return try {
            val user = sessions[request.getHeader("Authorization")?.removePrefix("Bearer ")]
                ?: if (route.open) "" else throw Refusal(401, 400100, "Unauthorized")
            if (user.isNotEmpty()) lastUserId = user
            val json = request.getHeader("Content-Type")?.contains("json") == true
            val body = if (json) JsonParser.parseString(request.body.readUtf8()).asJsonObject else JsonObject()
            reply(200, route.handler(Call(user, body, request, route.path.matchEntire(path)!!.groupValues.drop(1))))
        } catch (e: Refusal) {
            reply(e.status, mapOf("code" to e.code, "message" to e.message))
        }
    }

    private fun reply(status: Int, body: Any) = MockResponse().setResponseCode(status)
        .setHeader("Content-Type", "application/json").setBody(gson.toJson(body))
}
