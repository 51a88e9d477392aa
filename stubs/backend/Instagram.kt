// Stand-in for Instagram, which can't be had: JSON endpoints on backend.LocalServer for what the bundle reads
// (profiles, followers and following, posts with likers, comments and tags, the posts the user liked, stories with
// viewers, search, follow and unfollow) and plain placeholder images and videos, answered from a data file:
// stubs/backend/instagram.json, or the path in the system property "stubs.instagram"; load() reads another one (a
// changed account). The file names the signed-in user ("self"); follow and unfollow change the data in memory.
// Feeds answer in pages as Instagram's do (next_max_id while more_available).
// Sign-in is a plain stand-in: the self user's name with any password gives a session id, which the other
// endpoints want in the "sessionid" cookie.
package backend

import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.URLDecoder
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import javax.imageio.ImageIO

object Instagram {
    class Account(val pk: Long = 0, val username: String = "", val full_name: String? = null, val biography: String? = null,
                  val external_url: String? = null, val is_private: Boolean = false, val is_verified: Boolean = false,
                  /** true: this user blocked the signed-in user, who can't see it */
                  val blocks_self: Boolean = false, var following: MutableList<Long>? = null)
    class Comment(val id: String = "", val user: Long = 0, val text: String = "", val age_hours: Double = 0.0)
    /** A post (or, in "stories", a story item) of [owner], [age_hours] old when the file is read; with a view count, a video. */
    class Media(val id: String = "", val owner: Long = 0, val age_hours: Double = 0.0, val caption: String? = null,
                val view_count: Int? = null, val likers: List<Long>? = null, val comments: List<Comment>? = null,
                val usertags: List<Long>? = null, val viewers: List<Long>? = null)
    class Data(val self: Long = 0, val users: List<Account>? = null, val posts: List<Media>? = null, val stories: List<Media>? = null)

    private lateinit var data: Data
    private var loadedAt = 0L
    /** session id -> the pk it signed in as */
    private val sessions = ConcurrentHashMap<String, Long>()
    private const val PAGE = 12

    fun dataFile() = File(System.getProperty("stubs.instagram", "stubs/backend/instagram.json"))

    /** Reads the account data from [file]; sessions of a user who is still the self user stay valid. */
    @JvmStatic
    @Synchronized
    fun load(file: File = dataFile()) {
        data = Gson().fromJson(file.readText(), Data::class.java)
        loadedAt = System.currentTimeMillis() / 1000
    }

    fun register(server: HttpServer) {
        server.createContext("/accounts/login/ajax/") { ex -> answer(ex) { login(ex) } }
        server.createContext("/api/v1/") { ex -> answer(ex) { api(ex) } }
        server.createContext("/img/") { ex ->
            val image = BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB)
            val graphics = image.createGraphics()
            graphics.color = Color.getHSBColor((ex.requestURI.path.hashCode() and 0xff) / 255f, 0.5f, 0.8f)
            graphics.fillRect(0, 0, 8, 8)
            val png = ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
            ex.responseHeaders.add("Content-Type", "image/png")
            ex.sendResponseHeaders(200, png.size.toLong())
            ex.responseBody.use { it.write(png) }
        }
        // A placeholder video: an MP4 file type box and no frames.
        server.createContext("/video/") { ex ->
            val mp4 = byteArrayOf(0, 0, 0, 16) + "ftypisom".toByteArray() + byteArrayOf(0, 0, 2, 0)
            ex.responseHeaders.add("Content-Type", "video/mp4")
            ex.sendResponseHeaders(200, mp4.size.toLong())
            ex.responseBody.use { it.write(mp4) }
        }
    }

    private class Fail(val status: Int, message: String) : Exception(message)

    private fun answer(ex: HttpExchange, handle: () -> Any) {
        val (status, body) = try {
            synchronized(this) {
                if (!::data.isInitialized) load()
                200 to handle()
            }
        } catch (e: Fail) {
            e.status to mapOf("status" to "fail", "message" to e.message)
        }
        val bytes = Gson().toJson(body).toByteArray()
        ex.responseHeaders.add("Content-Type", "application/json")
        ex.sendResponseHeaders(status, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    private fun form(ex: HttpExchange): Map<String, String> = ex.requestBody.readBytes().decodeToString().split("&")
        .filter { "=" in it }.associate { URLDecoder.decode(it.substringBefore("="), "UTF-8") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }

    /** POST username, password: the self user's name signs in with any password. */
    private fun login(ex: HttpExchange): Any {
        val fields = form(ex)
        val self = account(data.self)
        if (ex.requestMethod != "POST" || fields["username"] != self.username || fields["password"].isNullOrEmpty())
            throw Fail(400, "The username or password you entered is incorrect.")
        val id = UUID.randomUUID().toString()
        sessions[id] = self.pk
        ex.responseHeaders.add("Set-Cookie", "sessionid=$id; Path=/")
        return mapOf("authenticated" to true, "user_id" to self.pk.toString(), "sessionid" to id)
    }

    private fun api(ex: HttpExchange): Any {
        val session = ex.requestHeaders["Cookie"].orEmpty().flatMap { it.split(";") }.map { it.trim() }
            .firstOrNull { it.startsWith("sessionid=") }?.substringAfter("=")
        if (session == null || sessions[session] != data.self) throw Fail(401, "login_required")
        val host = "http://" + ex.requestHeaders.getFirst("Host")
        val parts = ex.requestURI.path.removePrefix("/api/v1/").trim('/').split("/")
        val post = ex.requestMethod == "POST"
        fun pk(i: Int) = parts.getOrNull(i)?.toLongOrNull() ?: throw Fail(404, "not found")
        return when {
            parts == listOf("accounts", "current_user") -> mapOf("user" to profile(data.self, host))
            parts.size == 3 && parts[0] == "users" && parts[2] == "info" -> mapOf("user" to profile(pk(1), host))
            parts == listOf("users", "search") -> {
                val query = query(ex, "q").orEmpty().lowercase()
                mapOf("users" to visible().filter {
                    query.isNotEmpty() && (it.username.lowercase().contains(query) || it.full_name.orEmpty().lowercase().contains(query))
                }.map { short(it, host) })
            }
            parts.size == 3 && parts[0] == "friendships" && parts[2] in setOf("followers", "following") -> {
                val owner = readable(pk(1))
                val pks = if (parts[2] == "following") owner.following.orEmpty() else followers(owner.pk)
                mapOf("users" to pks.mapNotNull { find(it) }.filter { !it.blocks_self }.map { short(it, host) })
            }
            post && parts.size == 3 && parts[0] == "friendships" && parts[1] in setOf("create", "destroy") -> {
                val target = visibleAccount(pk(2))
                val self = account(data.self)
                val following = self.following.orEmpty().filter { it != target.pk }.toMutableList()
                if (parts[1] == "create") following += target.pk
                self.following = following
                mapOf("friendship_status" to friendship(target))
            }
            parts.size == 3 && parts[0] == "feed" && parts[1] == "user" ->
                page(ex, data.posts.orEmpty().filter { it.owner == readable(pk(2)).pk }.map { post(it, host) })
            parts.size == 4 && parts[0] == "feed" && parts[1] == "user" && parts[3] == "story" ->
                mapOf("reel" to reel(readable(pk(2)), host))
            parts == listOf("feed", "liked") -> page(ex, data.posts.orEmpty()
                .filter { data.self in it.likers.orEmpty() && !account(it.owner).blocks_self }.map { post(it, host) })
            parts == listOf("feed", "reels_tray") -> {
                val self = account(data.self)
                mapOf("tray" to (listOf(self.pk) + self.following.orEmpty()).mapNotNull { find(it) }.mapNotNull { reel(it, host) })
            }
            parts.size == 3 && parts[0] == "usertags" && parts[2] == "feed" -> {
                val tagged = readable(pk(1)).pk
                page(ex, data.posts.orEmpty().filter { tagged in it.usertags.orEmpty() && !account(it.owner).blocks_self }.map { post(it, host) })
            }
            parts.size == 3 && parts[0] == "media" -> {
                val post = data.posts.orEmpty().firstOrNull { it.id == parts[1] }
                val story = data.stories.orEmpty().firstOrNull { it.id == parts[1] }
                if (post != null) readable(post.owner)
                when {
                    post != null && parts[2] == "likers" -> mapOf("users" to users(post.likers.orEmpty(), host))
                    post != null && parts[2] == "comments" -> mapOf("comments" to post.comments.orEmpty().filter { !account(it.user).blocks_self }.map {
                        mapOf("id" to it.id, "text" to it.text, "created_at" to at(it.age_hours), "user" to short(account(it.user), host))
                    })
                    story != null && parts[2] == "list_reel_media_viewer" && story.owner == data.self ->
                        users(story.viewers.orEmpty(), host).let { mapOf("users" to it, "user_count" to it.size) }
                    else -> throw Fail(404, "not found")
                }
            }
            else -> throw Fail(404, "not found")
        }
    }

    private fun query(ex: HttpExchange, name: String) = ex.requestURI.rawQuery.orEmpty().split("&")
        .firstOrNull { it.startsWith("$name=") }?.let { URLDecoder.decode(it.substringAfter("="), "UTF-8") }

    /** A page of a feed: [PAGE] items after the one the query's max_id names, and the next page's max_id. */
    private fun page(ex: HttpExchange, items: List<Map<String, Any?>>): Map<String, Any?> {
        val from = query(ex, "max_id")?.let { id -> items.indexOfFirst { it["id"] == id } + 1 } ?: 0
        val page = items.drop(from).take(PAGE)
        val more = from + page.size < items.size
        return mapOf("items" to page, "more_available" to more, "next_max_id" to if (more) page.last()["id"] else null)
    }

    private fun find(pk: Long) = data.users.orEmpty().firstOrNull { it.pk == pk }
    private fun account(pk: Long) = find(pk) ?: throw Fail(404, "user not found")
    private fun visible() = data.users.orEmpty().filter { !it.blocks_self && it.pk != data.self }
    private fun visibleAccount(pk: Long) = account(pk).also { if (it.blocks_self) throw Fail(404, "user not found") }
    private fun followers(pk: Long) = data.users.orEmpty().filter { pk in it.following.orEmpty() }.map { it.pk }
    private fun follows(a: Long, b: Long) = b in find(a)?.following.orEmpty()

    /** The account, if the signed-in user may see its lists and media: its own, public, or followed. */
    private fun readable(pk: Long) = visibleAccount(pk).also {
        if (it.is_private && it.pk != data.self && !follows(data.self, it.pk)) throw Fail(403, "Not authorized to view user")
    }

    private fun at(ageHours: Double) = loadedAt - (ageHours * 3600).toLong()
    private fun picture(host: String, name: String) = "$host/img/$name.png"
    private fun users(pks: List<Long>, host: String) = pks.mapNotNull { find(it) }.filter { !it.blocks_self }.map { short(it, host) }

    private fun short(a: Account, host: String) = mapOf("pk" to a.pk, "username" to a.username, "full_name" to a.full_name,
        "is_private" to a.is_private, "is_verified" to a.is_verified, "profile_pic_url" to picture(host, "u${a.pk}"))

    private fun friendship(a: Account) = mapOf("following" to follows(data.self, a.pk), "followed_by" to follows(a.pk, data.self))

    private fun profile(pk: Long, host: String): Map<String, Any?> {
        val a = visibleAccount(pk)
        return short(a, host) + mapOf("biography" to a.biography, "external_url" to a.external_url,
            "follower_count" to followers(pk).size, "following_count" to a.following.orEmpty().size,
            "media_count" to data.posts.orEmpty().count { it.owner == pk }, "friendship_status" to friendship(a))
    }

    private fun post(m: Media, host: String) = mapOf("id" to m.id, "taken_at" to at(m.age_hours), "media_type" to if (m.view_count != null) 2 else 1,
        "image_url" to picture(host, "m${m.id}"), "video_url" to m.view_count?.let { "$host/video/${m.id}.mp4" },
        "caption" to m.caption, "view_count" to m.view_count,
        "like_count" to m.likers.orEmpty().size, "comment_count" to m.comments.orEmpty().size,
        "user" to short(account(m.owner), host), "usertags" to users(m.usertags.orEmpty(), host))

    /** The user's stories of the last 24 hours, or null. */
    private fun reel(a: Account, host: String): Map<String, Any?>? {
        val items = data.stories.orEmpty().filter { it.owner == a.pk && it.age_hours < 24 }.sortedBy { -it.age_hours }
        if (items.isEmpty()) return null
        return mapOf("id" to a.pk.toString(), "user" to short(a, host), "latest_reel_media" to at(items.last().age_hours),
            "expiring_at" to at(items.first().age_hours) + 24 * 3600, "items" to items.map {
                mapOf("id" to it.id, "taken_at" to at(it.age_hours), "media_type" to 1, "image_url" to picture(host, "s${it.id}"),
                    "viewer_count" to if (a.pk == data.self) it.viewers.orEmpty().size else null)
            })
    }
}
