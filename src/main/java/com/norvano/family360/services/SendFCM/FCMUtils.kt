/*
 * Sends push messages in two ways: Firebase Cloud Messaging HTTP v1 requests through a Volley
 * queue with an OAuth bearer token, and APNs location pushes through OkHttp. makeMessage and
 * makeSpaceNotificationMessage build the message JSON after getFCMTokenOfUser resolves the target
 * user's device token from preferences or the database, and they address the user id as a topic
 * when no token is available. sendNotification parks messages in a pending list whenever the OAuth
 * token is missing or rejected; refreshFcmOAuthToken fetches a new token and
 * checkAndResendPendingNotifications drains the list. Tokens, marker values and check timestamps
 * are kept through Utils string and long preferences keyed by user id, and all other state lives
 * in this singleton object.
 */
package com.norvano.family360.services.SendFCM

import android.os.Looper
import android.util.Log
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.JsonObjectRequest
import com.norvano.family360.R
import com.norvano.family360.dataModels.ModelSpace
import com.norvano.family360.other.Constants
import com.norvano.family360.other.Utils
import com.norvano.family360.repository.apiClient.Presenter
import com.norvano.family360.repository.apiClient.References
import com.norvano.family360.ui.activities.MainActivity
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.json.JSONException
import org.json.JSONObject

object FCMUtils {
    /**
     * Set by every makeMessage call, so it holds whichever id was passed last.
     */
    private var subscriptionId: String? = null

    const val TAG = "FCM Utils TAG"
    /**
     * NOTOKEN and INVALIDTOKEN are marker values stored under cachedUsersFcmToken<uid> instead of
     * a real token; getFCMTokenOfUser treats both as "no usable token" and limits how often it
     * looks the token up again.
     */
    const val NOTOKEN = "notoken"
    const val INVALIDTOKEN = "invalidToken"
    private const val pushSentTimestampKey = "pushSentTimestamp"
    private const val locationPushAPNSTokenKey = "locationPushAPNSToken"
    /** The push service's address, a setting (push_server_url); FCM and both APNs hosts are reached through it. */
    private val pushServerUrl get() = Utils.getContext().getString(R.string.push_server_url)
    private val fcmApiUrl get() = pushServerUrl + "v1/projects/your-project-id/messages:send"
    private const val contentType = "application/json"
    /**
     * Preference key holding the APNs host that sendLocationPush posts to; it defaults to
     * releaseUrl and handleBadDeviceTokenError flips it between the two hosts.
     */
    private const val apnsPushUrlKey = "apnsPushUrl"
    private val debugUrl get() = pushServerUrl + "sandbox/3/device/"
    private val releaseUrl get() = pushServerUrl + "3/device/"
    /**
     * Each pair is a user id and a complete FCM message that could not be sent for lack of a valid
     * OAuth token; it is emptied by checkAndResendPendingNotifications.
     */
    private var pendingNotificationsPairList = mutableListOf<Pair<String, JSONObject>>()
    /**
     * Reloaded from preferences at the start of every sendNotification and read by the getHeaders
     * override, so requests use whichever value it holds when Volley builds the headers.
     */
    private var fcmOAuthToken: String? = null
    /**
     * Keeps several failed sends from starting parallel token fetches: only the first call to
     * refreshFcmOAuthToken fetches, and the flag is cleared in both result branches.
     */
    private var tokenRefreshInProgress = false

    /**
     * Expects notification to hold a "message" object in FCM v1 form. With no cached OAuth token
     * the message is queued, a refresh is requested and no request is made; otherwise the message
     * is posted and a success also retries anything still queued.
     */
    private fun sendNotification(uid: String, notification: JSONObject) {
        Log.i(TAG, "Send notification initiated: $notification")
        // Retrieve the stored OAuth token
        fcmOAuthToken = Utils.getStringValue("cachedFcmOAuthToken", null)
        if (fcmOAuthToken == null) {
            pendingNotificationsPairList.add(Pair(uid, notification))
            refreshFcmOAuthToken()
            return
        }
        try {
            // Construct the HTTP request
            val responseListener = Response.Listener<JSONObject> { response ->
                Log.d(TAG, "Notification sent successfully. Response: $response")
                // Check and resend pending notifications after successful send
                checkAndResendPendingNotifications()
            }

            // Status 404 resends the same message to the user's topic, 401 queues it for a new
            // OAuth token, and any other error is only logged, so the message is dropped.
            val errorListener = Response.ErrorListener { error: VolleyError? ->
                val statusCode = error?.networkResponse?.statusCode
                if (statusCode == 404) {
                    // Handle 404 error (invalid or expired FCM token)
                    Log.d(TAG, "Invalid or expired FCM token (404 error) for subscriptionId: $uid")
                    // A v1 message carries a single target, so the token entry is removed after
                    // the topic is added.
                    notification.getJSONObject("message").put("topic", uid)
                    notification.getJSONObject("message").remove("token");
                    Log.i(TAG, "Updated notification with topic : $notification")
                    // The dead token is kept under oldCachedUsersFcmToken so getFCMTokenOfUser can
                    // later tell whether the database still holds that same token; INVALIDTOKEN
                    // then replaces it in the cache.
                    Utils.putStringValue("oldCachedUsersFcmToken$uid", Utils.getStringValue("cachedUsersFcmToken$uid", null))
                    Utils.putStringValue("cachedUsersFcmToken$uid", INVALIDTOKEN)

                    // Resend the notification
                    sendNotification(uid, notification)
                } else if (statusCode == 401) {
                    // The message is queued before the refresh because refreshFcmOAuthToken
                    // resends from the queue once the new token arrives.
                    pendingNotificationsPairList.add(Pair(uid, notification))
                    refreshFcmOAuthToken()
                } else {
                    // Handle other errors
                    Log.e(TAG, "Failed to send notification. Error: $error")
                }
            }

            // Create the JsonObjectRequest
            val request = object : JsonObjectRequest(
                Method.POST, fcmApiUrl, notification, responseListener, errorListener
            ) {
                // Set the Authorization header with the OAuth token
                override fun getHeaders(): MutableMap<String, String> {
                    // Built on every call rather than stored, so the header carries the current
                    // fcmOAuthToken value.
                    val headers = HashMap<String, String>()
                    headers["Authorization"] = "Bearer $fcmOAuthToken"
                    headers["Content-Type"] = contentType
                    return headers
                }
            }

            // Add the request to the Volley request queue
            MySingleton.getInstance(Utils.getContext()).addToRequestQueue(request)
        } catch (e: JSONException) {
            Log.e(TAG, "JSON exception: ${e.message}")
        }
    }

    /**
     * Reports through canSendLocationPush whether the user has an APNs location token, and unless
     * justCheck is set also sends the push. A cached token answers at once; otherwise the database
     * is asked at most once per 24 hours per user. Example: last lookup 10 hours ago, 10 < 24, so
     * the answer is false with no network call.
     */
    fun checkAndSendLocationPush(userId: String, justCheck: Boolean = false, canSendLocationPush: (Boolean) -> Unit) {
        // Each new location push gets a fresh budget of three 403 retries in sendLocationPush.
        refreshTokenAttempts = 0
        val lastRetrievedKey = "lastCheckTime$userId"

        val savedToken = Utils.getStringValue(locationPushAPNSTokenKey + userId, null)
        if (savedToken != null) {
            if(!justCheck)
                sendLocationPush(savedToken, userId)
            canSendLocationPush(true)
        } else {
            val lastRetrievedTime = Utils.getLongValue(lastRetrievedKey)
            if (System.currentTimeMillis() - lastRetrievedTime > TimeUnit.HOURS.toMillis(24)) {
                Presenter.taskForFreshGETRequest(References.toReference(References.locationAPNPushToken(userId)), String::class.java) { token, error ->
                    if (token != null) {
                        Utils.putStringValue(locationPushAPNSTokenKey + userId, token)
                        if(!justCheck)
                            sendLocationPush(token, userId)
                        canSendLocationPush(true)
                    } else {
                        canSendLocationPush(false)
                    }
                    // The lookup time is saved whether or not a token was found, so a user without
                    // one is not queried again for 24 hours.
                    Utils.putLongValue(lastRetrievedKey, System.currentTimeMillis())
                }
            } else {
                canSendLocationPush(false)
            }
        }
    }
    /**
     * Counts access-token refreshes after 403 responses; it is shared by all location pushes and
     * reset only by checkAndSendLocationPush.
     */
    private var  refreshTokenAttempts = 0
    /**
     * Posts an empty location push to the APNs host plus the device token, authorised by the
     * cached APNs access token, with Constants.tempAccessToken used when nothing is cached. The
     * push type is location, priority 10 and expiration 120; the reply is handled on OkHttp's
     * callback thread.
     */
    private fun sendLocationPush(locationPushAPNSToken: String, userId: String) {
        // Initialize OkHttp client
        val okHttpClient = OkHttpClient.Builder().build()

        // Set up request parameters
        val accessToken = Utils.getStringValue("cachedApnsAccessToken", Constants.tempAccessToken)
        val mediaType = "application/json".toMediaTypeOrNull()
        val jsonObject = JSONObject()
        // The timestamp is sent in whole seconds, for example 1700000000123 ms becomes 1700000000.
        jsonObject.put(pushSentTimestampKey, System.currentTimeMillis() / 1000)
        val body = RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(), jsonObject.toString())
        val pushHost = Utils.getStringValue(apnsPushUrlKey, releaseUrl)

        // Build the HTTP request
        val request = Request.Builder()
            .url("$pushHost$locationPushAPNSToken")
            .post(body)
            .addHeader("authorization", "bearer $accessToken")
            .addHeader("apns-topic", "YOUR_APNS_TOPIC") // Set your own value for apns-topic
            .addHeader("apns-push-type", "location")
            .addHeader("apns-priority", "10")
            .addHeader("apns-expiration", "120")
            .build()

        // Send the request asynchronously
        okHttpClient.newCall(request).enqueue(object : Callback {
            // Network failures are only logged; nothing is retried.
            override fun onFailure(call: Call, e: IOException) {
                // Handle failure
                Log.d(TAG, "Jordan, the call failed ${e.message}")
            }

            override fun onResponse(call: Call, response: okhttp3.Response) {
                Log.d(TAG, "Jordan, push sent successfully $response")
                Looper.getMainLooper()

                try {
                    // 400 switches APNs host and refreshes the stored device token; 403 refreshes
                    // the access token and resends. With attempts at 0, 1 and 2 three refreshes
                    // happen, and a fourth 403 finds 3 and stops. Every other code, success
                    // included, needs no action.
                    when (response.code) {
                        // Handle different status codes and response bodies
                        400 -> handleBadDeviceTokenError(userId)
                        403 -> {
                            if (refreshTokenAttempts < 3) {
                                Log.d(TAG, "Refresh access token attempt $refreshTokenAttempts")
                                refreshTokenAttempts++
                                refreshAccessToken(locationPushAPNSToken, userId)
                            } else {
                                handleMaxRefreshTokenAttemptsResponse()
                            }
                        }
                    }
                } catch (e: Exception) {
                    // Errors while handling the response are ignored
                } finally {
                    // In finally so the body is closed, releasing the connection, even when the
                    // handling above throws.
                    response.body?.close()
                }
            }
        })
    }


    /**
     * Overwrites the cached APNs location token only when the database returns one; a null result
     * leaves the old value in place.
     */
    fun refreshLocationAPNPushToken(userId: String) {
        Presenter.taskForFreshGETRequest(References.toReference(References.locationAPNPushToken(userId)), String::class.java) { token, error ->
            if (token != null) {
                Log.d(TAG, "APNS token found, refreshing the token for $userId")
                Utils.putStringValue(locationPushAPNSTokenKey + userId, token)
            }
        }
    }

    /**
     * Example: a stored debugUrl becomes releaseUrl, while releaseUrl or no stored value at all
     * becomes debugUrl, so the first 400 under the default host moves to the sandbox.
     */
    private fun handleBadDeviceTokenError(userId: String) {
        // Handle the BadDeviceToken error: refetch the APNs location token of the user the push was for
        refreshLocationAPNPushToken(userId)
        // Switch between the sandbox and the production APNs host
        Utils.putStringValue(apnsPushUrlKey, if(Utils.getStringValue(apnsPushUrlKey, null) == debugUrl) releaseUrl else debugUrl)

    }

    private fun handleMaxRefreshTokenAttemptsResponse() {
        // Nothing is done once the refresh attempts are used up
    }


    /**
     * On success the new token is cached and the push is sent again, which can reach the 403
     * branch again and use another attempt; a null token ends the retries silently.
     */
    private fun refreshAccessToken(locationPushAPNSToken: String, userId: String) {
         // Fetch a new APNs access token and retry the location push with it
         Presenter.taskForFreshGETRequest(References.getAccessTokenReference(), String::class.java) { refreshedToken, error ->
             if (refreshedToken != null) {
                 Utils.putStringValue("cachedApnsAccessToken", refreshedToken)
                 sendLocationPush(locationPushAPNSToken, userId)
             }
         }
    }

    /**
     * Concurrent calls while a fetch is running return at once, and their queued messages are sent
     * by the running fetch's callback.
     */
    private fun refreshFcmOAuthToken() {
        Log.i(TAG, "Refresh FCM OAuth Token called $tokenRefreshInProgress")
        if (tokenRefreshInProgress) {
            return;
        }
        tokenRefreshInProgress = true
        val tokenRef = References.fcmOAuthTokenReference();
        Presenter.taskForFreshGETRequest(tokenRef, String::class.java) { oAuthToken, error ->
            if (oAuthToken != null && oAuthToken != Utils.getStringValue("cachedFcmOAuthToken", null)) {
                // Store the refreshed token
                Log.d(TAG, "New FCM OAuth token obtained: ${oAuthToken.length}")
                // Cleared before resending, so a 401 during the resend can start a fresh refresh
                // instead of being ignored.
                tokenRefreshInProgress = false
                fcmOAuthToken = oAuthToken

                // Cache the token in shared preferences
                Utils.putStringValue("cachedFcmOAuthToken", fcmOAuthToken)
                // Resend the pending notifications with the new token
                checkAndResendPendingNotifications()
            } else {
                // Handle error while retrieving new token
                tokenRefreshInProgress = false
            }
        }

    }

    /**
     * The list is copied and cleared before sending because sendNotification may add the same
     * message back (no token or 401); this avoids changing the list while looping over it and
     * stops one pass from resending forever.
     */
    private fun checkAndResendPendingNotifications() {
        if (pendingNotificationsPairList.isNotEmpty()) {
            // Resend all the pending notifications and then clear it
            val notificationCopyList = pendingNotificationsPairList.toList()
            pendingNotificationsPairList.clear()
            for (notification in notificationCopyList) {
                sendNotification(notification.first, notification.second)
            }
        }
    }

    /**
     * Builds and sends a message for subscriptionId once its FCM token is known. iOS messages use
     * a notification payload with APNs options; a RealtimeTracking title first tries a location
     * push and falls back to that notification only when no location token exists. Android
     * messages use a data-only payload with high priority.
     */
    @Throws(JSONException::class)
    fun makeMessage(subscriptionId: String, dataBody: JSONObject, iOSMessage: Boolean = false, ttl: Boolean = false) {
        FCMUtils.subscriptionId = subscriptionId
        // Any "body" already in dataBody is replaced by the current time in seconds as a string.
        dataBody.put("body", (System.currentTimeMillis() / 1000).toString())
        // Check if FCM token is available for the user
        getFCMTokenOfUser(subscriptionId) { fcmToken ->
            // Address the message to the token, or to the user's topic when there is no token
            val target = if (fcmToken != null) "token" else "topic"
            // With no token the message goes to a topic named after the user id.
            val targetValue = fcmToken ?: subscriptionId
            var messageMap: Map<String, Any> = mapOf(
                    "message" to mapOf(
                            target to targetValue,
                            "notification" to dataBody,
                            "apns" to mapOf(
                                    "headers" to mapOf(
                                            "apns-priority" to "10"
                                    ),
                                    "payload" to mapOf(
                                            "aps" to mapOf(
                                                    "mutable-content" to 1,
                                                    "sound" to "default"
                                            )
                                    )
                            )
                    )
            )
            try {
                if (iOSMessage) {
                    // JSONObject.get throws JSONException when "title" is absent, which the catch
                    // below logs, so nothing is sent.
                    if(dataBody.get("title") == "RealtimeTracking") {
                        // Check if a location push can be sent and if it is true, then do nothing
                        // Else send a normal notification
                        checkAndSendLocationPush(subscriptionId) { canSendLocationPush ->
                            if(!canSendLocationPush) {
                                Log.i(TAG, "The iOS device $subscriptionId doesn't have any APNS, so sending normal notification")
                                sendNotification(subscriptionId, JSONObject(messageMap))
                            }
                        }
                    } else {
                        sendNotification(subscriptionId, JSONObject(messageMap))
                    }
                } else {
                    // Only Android messages carry the sending user's id, under fcmSender.
                    dataBody.put("fcmSender", Utils.getUid())
                    // Replaces the notification message with a data message, dropping the
                    // notification and apns parts.
                    messageMap = mapOf(
                            "message" to mapOf(
                                    target to targetValue,
                                    "data" to dataBody,
                                    "android" to mapOf(
                                            "priority" to "high"
                                    )

                            )
                    )

                    sendNotification(subscriptionId, JSONObject(messageMap))
                }
            } catch (e: JSONException) {
                Log.e(TAG, "Error: ${e.message}")
            }
        }
    }

    /**
     * Refreshes the cached FCM token of uid after a change was signalled, then removes the
     * signalling entry at <current uid>/<uid>/<request key>. The cast throws when _uid is not a
     * String.
     */
    fun handleUsersFCMTokenUpdate(_uid: Any, request: Map.Entry<*, *>) {
        val uid = _uid as String
        val cachedTokenKey = "cachedUsersFcmToken$uid"
        val fcmTokenRef = References.toReference(References.getUserFcmToken(uid))
        Presenter.taskForFreshGETRequest(fcmTokenRef, String::class.java) { newFCMToken, error ->
            Log.d(TAG, "The user $uid's fcm token has changed so we are refreshing")
            Utils.putStringValue(cachedTokenKey, newFCMToken)
            // Create a reference to delete the update once processed
            val deleteUpdateRef = References.getUpdateRequests(Utils.getUid() + "/" + uid + "/" + request.key.toString())
            Log.d(MainActivity.TAG, "The deleteUpdateRef is $deleteUpdateRef")

            // Remove the update from the database
            Presenter.taskForSETRequest(References.toReference(deleteUpdateRef), null) { deletedValue, error ->
                Log.d(MainActivity.TAG, "Deleted update for key: ${request.key}")
            }

        }

    }
    /**
     * Passes a token or null to completion along one of three paths: a real cached token younger
     * than 7 days is used as is; an empty cache, or any cache once 7 days have passed, triggers a
     * fresh lookup; a cached NOTOKEN or INVALIDTOKEN within those 7 days is looked up again at
     * most every 2 days.
     */
    private fun getFCMTokenOfUser(userId: String, completion: (String?) -> Unit) {
        val cachedTokenKey = "cachedUsersFcmToken$userId"
        val oldCachedTokenKey = "oldCachedUsersFcmToken$userId"
        val lastTokenCheckForInvalidToken = "lastUsersFCMTokenCheckTime$userId"
        val forceRefreshToken = "forceRefreshUsersFcmTokenTime$userId"
        val cachedFCMToken = Utils.getStringValue(cachedTokenKey, null)
        val lastTokenCheck = Utils.getLongValue(forceRefreshToken)
        // Example: last forced lookup 8 days ago, 8 > 7, so even a valid cached token is looked up
        // again.
        val isForceRefreshTokenTimeElapsed = (System.currentTimeMillis() - lastTokenCheck) > TimeUnit.DAYS.toMillis(7)
        Log.d(TAG, "The cached token for $userId is $cachedFCMToken")
        if (cachedFCMToken != null && cachedFCMToken != NOTOKEN && cachedFCMToken != INVALIDTOKEN && !isForceRefreshTokenTimeElapsed) {
            completion(Utils.getStringValue(cachedTokenKey, null))
        } else {
            // && binds tighter than ||, so this path runs when the cache is not a marker value, or
            // when 7 days have passed regardless of what is cached.
            if(cachedFCMToken != INVALIDTOKEN && cachedFCMToken != NOTOKEN || isForceRefreshTokenTimeElapsed) {
                val fcmTokenRef = References.toReference(References.getUserFcmToken(userId))
                Presenter.taskForFreshGETRequest(fcmTokenRef, String::class.java) { idToken, error ->
                    // Check if idToken is not null
                    Utils.putLongValue(forceRefreshToken, System.currentTimeMillis())
                    if (idToken != null) {
                        // Successfully retrieved the id token
                        Utils.putStringValue(cachedTokenKey, idToken)
                        completion(idToken)
                    } else {
                        // If there is no token for the user, store the "no token" marker
                        Utils.putStringValue(cachedTokenKey, NOTOKEN)
                        completion(null)
                    }
                }
            } else {
                // An invalid or missing token is only checked again after 2 days.
                val diff = System.currentTimeMillis() - Utils.getLongValue(lastTokenCheckForInvalidToken)
                // True when the last lookup for a marked token was more than 2 days ago.
                val isNotificationTokenWasStoredAlready = diff > TimeUnit.DAYS.toMillis(2)
                Log.i(TAG, "The time elapsed is $isNotificationTokenWasStoredAlready and it is $diff")
                if (isNotificationTokenWasStoredAlready) {
                    // Retrieve the ID token for the user.
                    val fcmTokenRef = References.toReference(References.getUserFcmToken(userId))
                    Presenter.taskForFreshGETRequest(fcmTokenRef, String::class.java) { idToken, error ->
                        // Check if idToken is not null and update the shared preferences accordingly.
                        // Store the download time
                        Log.i(TAG, "Downloading the fcm token for an previously invalid token for $userId it is")
                        Utils.putLongValue(lastTokenCheckForInvalidToken, System.currentTimeMillis())
                        if (idToken != null) {
                            // A fresh lookup for a user marked INVALIDTOKEN is compared with the
                            // token kept by the 404 handler.
                            if (cachedFCMToken == INVALIDTOKEN) {
                                // The downloaded token is still the one that was found invalid
                                if (idToken == Utils.getStringValue(oldCachedTokenKey, null)) {
                                    Utils.putStringValue(cachedTokenKey, INVALIDTOKEN)
                                    completion(null)
                                } else {
                                    // A new token was found, so cache it and reset the last check time
                                    Utils.putStringValue(cachedTokenKey, idToken)
                                    // With 0 stored, the next 2-day check computes now minus 0,
                                    // far above 2 days, so a later INVALIDTOKEN marking is looked
                                    // up again at once.
                                    Utils.putLongValue(lastTokenCheckForInvalidToken, 0) // Reset the last check time to 0
                                    completion(idToken)
                                }
                            } else {
                                Utils.putStringValue(cachedTokenKey, idToken)
                                completion(idToken)
                            }
                        } else {
                            // If no ID token is found for the user, store the "no token" marker.
                            Utils.putStringValue(cachedTokenKey, NOTOKEN)
                            completion(null)
                        }
                    }
                } else {
                    Log.i(TAG, "The last token check for $userId was too recent, skip it")
                    // If it hasn't been 2 days since the last check, return null.
                    completion(null)
                }
            }
        }
    }

    /**
     * Sends a space update to uid as one message that carries both a data payload and an APNs
     * alert, so either platform can show it. Null space fields become empty strings, and the
     * target is the token or the uid topic, as in makeMessage.
     */
    fun makeSpaceNotificationMessage(space: ModelSpace, uid: String) {
        // Check if the FCM token is available for the user.
        getFCMTokenOfUser(uid) { fcmToken ->
            val messageMap: Map<String, Any>

            // Determine whether to use 'token' or 'topic' for the FCM message target.
            val target = if (fcmToken != null) "token" else "topic"
            val targetValue = fcmToken ?: uid

            // Construct the FCM message.
            messageMap = mapOf(
                "message" to mapOf(
                    target to targetValue,
                    "data" to mapOf(
                        "title" to (space.userName ?: ""),
                        "body" to (space.data ?: ""),
                        "notifType" to "space",
                        "uid" to (space.uid ?: ""),
                        "spaceType" to (space.spaceType.toString()),
                        "wildCardId" to (space.wildCardId ?: "")
                    ),
                    "apns" to mapOf(
                        "headers" to mapOf(
                            "apns-priority" to "10"
                        ),
                        "payload" to mapOf(
                            "aps" to mapOf(
                                "alert" to mapOf(
                                    "title" to (space.userName ?: ""),
                                    "body" to (space.data ?: "")
                                ),
                                "mutable-content" to 1,
                                "sound" to "default"
                            )
                        )
                    ),
                    "android" to mapOf(
                        "priority" to "high"
                    )
                )
            )

            // Convert the message map to a JSONObject and send it.
            val messageJSONObject = JSONObject(messageMap)
            sendNotification(uid, messageJSONObject)
        }
    }
}
