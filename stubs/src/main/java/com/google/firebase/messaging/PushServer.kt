// Stand-in for Firebase Cloud Messaging's HTTP v1 send API and Apple's push service (APNs), which
// can't be had here: an HTTP server on this machine, at the port of the app's push_server_url
// setting. It publishes the access tokens where the app's server side keeps them (an hour each),
// checks each send as the services do (the bearer token, the message's form, a known device token),
// answers as they answer, and delivers each FCM message to the phones it addresses: the phone this
// process plays gets it at once, as Google Play services hands it to the app (FirebaseMessaging), and
// another phone gets what waited for it when the run switches to it. Location pushes are kept by the
// iOS device they are for. The app's server sends its own pushes (and notifications) through sendToTopic.
package com.google.firebase.messaging

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import com.google.firebase.database.FirebaseDatabase
import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.BindException
import java.net.InetSocketAddress
import java.util.UUID

object PushServer {
    private const val HOUR = 3_600_000L
    private class Phone {
        val topics = HashSet<String>()
        val waiting = ArrayList<Map<String, String>>()
    }

    /** An iOS device's APNs registration, on Apple's sandbox or production service, and the pushes it got. */
    class IosDevice internal constructor(val sandbox: Boolean) {
        val pushes = ArrayList<Map<String, Any?>>()
    }

    private val phones = HashMap<String, Phone>()
    private val iosDevices = HashMap<String, IosDevice>()
    private var server: HttpServer? = null
    private var fcmAccessToken = ""
    private var apnsAccessToken = ""
    private var tokensMade = 0L
    private var messages = 0
    private var here: Pair<String, Context>? = null

    /** Serves on 127.0.0.1 at the port (a server already there is left to answer), with access tokens published. */
    @JvmStatic
    @Synchronized
    fun start(port: Int) {
        publishAccessTokens(System.currentTimeMillis() - tokensMade > HOUR)
        if (server != null) return
        server = try {
            HttpServer.create(InetSocketAddress("127.0.0.1", port), 0).apply {
                createContext("/") { answer(it) }
                start()
            }
        } catch (e: BindException) {
            null
        }
    }

    /** Writes the access tokens where the app reads them (made anew when asked or run out), as the server side does. */
    private fun publishAccessTokens(renew: Boolean) {
        if (renew) {
            fcmAccessToken = "ya29." + UUID.randomUUID()
            apnsAccessToken = "apns." + UUID.randomUUID()
            tokensMade = System.currentTimeMillis()
        }
        FirebaseDatabase.getInstance("https://db-alpha.example/").reference.child("fcmOAuthToken/token").setValue(fcmAccessToken)
        FirebaseDatabase.getInstance("https://db-beta.example/").reference.child("accessTokenLocationAPN/token").setValue(apnsAccessToken)
    }

    /** A new iOS device registers with APNs; the answer is its device token. */
    @JvmStatic
    @Synchronized
    fun iosDevice(sandbox: Boolean): String = UUID.randomUUID().toString().replace("-", "").also { iosDevices[it] = IosDevice(sandbox) }

    /** What the iOS device with that token got. */
    @JvmStatic
    @Synchronized
    fun iosDeviceOf(token: String): IosDevice? = iosDevices[token]

    /**
     * Sends data, and a notification (its title and body) if one is given, to every phone subscribed
     * to the topic, as the app's server does with the Admin SDK.
     */
    @JvmStatic
    @JvmOverloads
    @Synchronized
    fun sendToTopic(topic: String, data: Map<String, String>, notification: Map<String, String> = emptyMap()) {
        // A notification reaches the phone as Google Play services hands it on: its parts under "gcm.n." keys.
        val shown = if (notification.isEmpty()) emptyMap() else notification.mapKeys { "gcm.n.${it.key}" } + ("gcm.n.e" to "1")
        phones.filterValues { topic in it.topics }.keys.forEach { deliver(it, data + shown + ("from" to "/topics/$topic")) }
    }

    /** The phone this process plays now has this token: it gets the messages that waited for it. */
    @Synchronized
    internal fun connect(token: String, context: Context) {
        here = token to context.applicationContext
        val phone = phones.getOrPut(token) { Phone() }
        phone.waiting.forEach { hand(context, it) }
        phone.waiting.clear()
    }

    @Synchronized
    internal fun subscribe(token: String, topic: String) {
        phones.getOrPut(token) { Phone() }.topics.add(topic)
    }

    private fun deliver(token: String, data: Map<String, String>) {
        val message = data + ("google.message_id" to "0:${++messages}")
        val current = here
        if (current?.first == token) hand(current.second, message) else phones[token]?.waiting?.add(message)
    }

    /** Hands a message to the app as Google Play services does: the messaging event its FirebaseMessagingService handles. */
    private fun hand(context: Context, data: Map<String, String>) = Handler(Looper.getMainLooper()).post {
        val intent = Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(context.packageName)
        data.forEach { (key, value) -> intent.putExtra(key, value) }
        ServiceStarter.getInstance().startMessagingService(context, intent)
    }

    private fun answer(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        val body = runCatching { Gson().fromJson(exchange.requestBody.reader().readText(), Map::class.java) }.getOrNull()
        val (status, reply) = synchronized(this) {
            if (System.currentTimeMillis() - tokensMade > HOUR) publishAccessTokens(true)
            when {
                exchange.requestMethod != "POST" -> 405 to mapOf("reason" to "MethodNotAllowed")
                path.matches(Regex("/v1/projects/[^/]+/messages:send")) -> send(exchange.requestHeaders.getFirst("Authorization"), body, path)
                path.matches(Regex("(/sandbox)?/3/device/[0-9a-f]+")) -> locationPush(exchange, path, body)
                else -> 404 to mapOf("reason" to "NotFound")
            }
        }
        val bytes = Gson().toJson(reply).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        if (status == 200 && "/3/device/" in path) exchange.responseHeaders.add("apns-id", UUID.randomUUID().toString())
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun fcmError(code: Int, status: String, message: String, errorCode: String? = null) = code to mapOf("error" to mapOf(
        "code" to code, "message" to message, "status" to status,
        "details" to listOfNotNull(errorCode?.let { mapOf("@type" to "type.googleapis.com/google.firebase.fcm.v1.FcmError", "errorCode" to it) })))

    /** FCM v1 messages:send: a message with one target, string data and a plain notification. */
    private fun send(authorization: String?, body: Map<*, *>?, path: String): Pair<Int, Any> {
        if (authorization != "Bearer $fcmAccessToken") return fcmError(401, "UNAUTHENTICATED",
            "Request had invalid authentication credentials. Expected OAuth 2 access token, login cookie or other valid authentication credential.")
        val message = body?.get("message") as? Map<*, *> ?: return fcmError(400, "INVALID_ARGUMENT", "The message is missing.")
        val token = message["token"] as? String
        val topic = message["topic"] as? String
        if ((token == null) == (topic == null)) return fcmError(400, "INVALID_ARGUMENT", "A message has one target: a token or a topic.")
        val data = message["data"] as? Map<*, *> ?: emptyMap<String, String>()
        if (data.values.any { it !is String }) return fcmError(400, "INVALID_ARGUMENT", "Data values must be strings.")
        val notification = message["notification"] as? Map<*, *> ?: emptyMap<String, String>()
        if (!setOf("title", "body", "image").containsAll(notification.keys)) return fcmError(400, "INVALID_ARGUMENT",
            "Invalid JSON payload received. Unknown name in message.notification.")
        @Suppress("UNCHECKED_CAST")
        val payload = data as Map<String, String>
        if (token != null) {
            if (token !in phones) return fcmError(404, "NOT_FOUND", "Requested entity was not found.", "UNREGISTERED")
            deliver(token, payload)
        } else {
            sendToTopic(topic!!, payload)
        }
        return 200 to mapOf("name" to path.substringBefore("/messages:send").removePrefix("/v1/") + "/messages/$messages")
    }

    /** APNs: a push to a device token of this service's environment (sandbox or production), with the provider token. */
    private fun locationPush(exchange: HttpExchange, path: String, body: Map<*, *>?): Pair<Int, Any> {
        val headers = exchange.requestHeaders
        if (!headers.getFirst("authorization").equals("bearer $apnsAccessToken", ignoreCase = true)) return 403 to mapOf("reason" to "ExpiredProviderToken")
        if (headers.getFirst("apns-topic").isNullOrEmpty()) return 400 to mapOf("reason" to "MissingTopic")
        val device = iosDevices[path.substringAfterLast("/")]
        if (device == null || device.sandbox != path.startsWith("/sandbox/")) return 400 to mapOf("reason" to "BadDeviceToken")
        device.pushes.add(mapOf("type" to headers.getFirst("apns-push-type"), "payload" to body))
        return 200 to emptyMap<String, Any>()
    }
}
