/*
 * Builds the Firebase Realtime Database locations that the app reads and writes. Most functions
 * return plain relative path strings. These become references only when passed to toReference or
 * getUrl, which both resolve them against baseRef. A few functions return finished
 * DatabaseReference objects on fixed, separate database instances. The sharded functions first ask
 * ShardingUtils for a circle's or user's shard instance, build the reference on it through
 * refFromUrl, and pass it to a callback instead of returning it. Nothing is cached, so every call
 * builds its path or reference anew.
 */
package com.norvano.family360.repository.apiClient

import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.norvano.family360.other.Constants
import com.norvano.family360.other.ShardingUtils
import com.norvano.family360.ui.viewModels.UpdateActions

object References {

    /**
     * Gives the same result as getUrl. For example, usersInfo(uid).toReference() addresses that
     * user's UsersInfo node on the base database.
     */
    public fun String.toReference() = baseRef().child(this)

    @JvmName("toReferenceOf")
    public fun toReference(path: String) = path.toReference()

    /**
     * IDs are interpolated unchecked, so an ID that contains a slash adds extra levels to the
     * path.
     */
    public fun chats(uid: String) = "chats/$uid"

    public fun circleInfo(circlePushKey: String) = "circleInfo/$circlePushKey"

    public fun circleSpaces(uid: String) = "circleSpaces/$uid"

    public fun contactInfo(uid: String) = "contactsDictionary/$uid"

    public fun currentUsersCircle(uid: String) = "currentUsersCircle/$uid"

    public fun dpMap(uid: String) = "dpMapReference/$uid"

    /**
     * Skips baseRef and the shard lookup and always points at one fixed instance, so this token
     * node lives apart from the user data.
     */
    public fun fcmOAuthTokenReference() = FirebaseDatabase
        .getInstance("https://db-alpha.example/")
        .reference.child("fcmOAuthToken/token")

    public fun getAccessTokenReference() = FirebaseDatabase
        .getInstance("https://db-beta.example/")
        .reference.child(Constants.accessTokenLocationAPN)

    /**
     * Uses the same instance as the shard mappings of getCircleIdShardMapping and
     * getUserIdShardMapping.
     */
    public fun getAvailableShardReference(id: String) = FirebaseDatabase
        .getInstance("https://db-gamma.example/")
        .reference.child("availableShardsReference").child(id)

    public fun getAvailableShardsReference() = FirebaseDatabase
        .getInstance("https://db-gamma.example/")
        .reference.child("availableShardsReference")

    public fun getCircleAdminNodeReference(circleId: String) = "circleInfo/$circleId/adminUid"

    public fun getCircleIdShardMapping(circleId: String) = FirebaseDatabase
        .getInstance("https://db-gamma.example/")
        .reference.child("/shardMappings/circleIdMappings/$circleId")

    public fun getCodeCheck(codeToCheck: String) = "circleMap/$codeToCheck"

    public fun getDeviceIdReference(uid: String) = FirebaseDatabase
        .getInstance("https://db-delta.example/")
        .reference.child(Constants.deviceUID+"/$uid")

    public fun getEmergencyContacts(userId: String) = "usersEmergencyContacts/$userId"

    public fun getGeofence(circleId: String, geofenceid: String) = "Geofences/$circleId/$geofenceid"

    /**
     * With status null and IDs g1 and u1, this gives GeofenceAlerts/g1/u1. With status "in" it
     * gives GeofenceAlerts/g1/u1/in, one level deeper.
     */
    public fun getGeofenceAlerts(geofenceid: String, userId: String, status: String?) = if (status == null) "GeofenceAlerts/$geofenceid/$userId"
    else "GeofenceAlerts/$geofenceid/$userId/$status"

    public fun getGeofenceAlertsStatus(geofenceid: String, userId: String, status: String?, myUid: String?) = "GeofenceAlerts/$geofenceid/$userId/$status/$myUid"

    public fun getGeofences(circleId: String) = "Geofences/$circleId"

    public fun getInstantUpdate(userId: String) = "PremiumUserInstantUpdate/$userId"

    public fun getIsAMemberOfCircles(uid: String) = "UsersInfo/$uid/isAMemberOfCircles"

    public fun getLinkedAccounts(uid: String) = "Subscriptions/$uid/linkedPremiumAccounts"

    public fun getOverspeedAlerts(uid: String) = "OverSpeedAlerts/$uid"

    /**
     * The path is keyed by member first and uid second. Its last segment is the enum constant's
     * name, so renaming an UpdateActions constant moves the node.
     */
    public fun getSetUpdatesList(uid: String, member: String, updatedpurl: UpdateActions) = "updateRequests/$member/$uid/${updatedpurl.name}"

    public fun getSubscription(uid: String) = "Subscriptions/$uid"

    public fun getUpdateRequests(uid: String) = "updateRequests/$uid"

    public fun getUrl(path: String) = baseRef().child("$path")

    public fun getUserFcmToken(userId: String) = "userFCMToken/$userId"

    public fun getUserIdShardMapping(userId: String) = FirebaseDatabase
        .getInstance("https://db-gamma.example/")
        .reference.child("/shardMappings/userIdMappings/$userId")

    public fun getUsersChatOnlineStatus(mainUid: String, forUid: String) = "usersStatus/$mainUid/$forUid"

    public fun getUsersTrialInfo(userId: String) = "usersTrialInfo/$userId"

    public fun getWom(userId: String, uniqueId: String) = "woms/$userId/$uniqueId"

    public fun groupsOwnedByUsers(uid: String) = "groupsOwnedByUsers/$uid"

    public fun historyDatesDetail(uid: String) = "userLocationHistory/$uid/dateHistory"

    public fun historyDatesTitle(uid: String) = "userLocationHistory/$uid/dates"

    public fun individualUnreadMessages(uid: String, refKey: String) = "unreadMessages/$uid/$refKey"

    public fun locationAPNPushToken(uid: String) = Constants.locationAPNPushToken+"/apnTokens/$uid"

    public fun locationHistory(uid: String) = "userLocationHistory/$uid"

    public fun maxLinkedPremiumAccounts(uid: String) = "maxLinkedPremiumAccounts/$uid"

    /**
     * Builds the same path as unreadMessages, which is the parent of the individualUnreadMessages
     * nodes.
     */
    public fun messagesCount(uid: String) = "unreadMessages/$uid"

    /**
     * Builds the same path as getCodeCheck.
     */
    public fun myCircle(circleId: String) = "circleMap/$circleId"

    public fun notificationCount(circleId: String, uid: String) = "NotificationsCount/$circleId/$uid"

    public fun notificationsCount(uid: String) = "NotificationsCount/$uid"

    /**
     * Builds the same path as getOverspeedAlerts.
     */
    public fun overspeedAlerts(uid: String) = "OverSpeedAlerts/$uid"

    public fun overspeedAlertsKeep(uid: String) = "OverspeedAlertsKeep/$uid"

    /**
     * Builds the same path as getGeofences.
     */
    public fun places(circleId: String) = "Geofences/$circleId"

    /**
     * tUid is placed before uid, the reverse of the parameter order. For example,
     * realtimeListeners("a", "b") gives realTimeListenersI/b/a.
     */
    public fun realtimeListeners(uid: String, tUid: String) = "realTimeListenersI/$tUid/$uid"

    // Falls back to the base reference when no shard instance name is known.
    public fun refFromUrl(instance: String? = "db-main"): DatabaseReference =
        if (instance != null && instance != "null")
            /**
             * The default instance applies only when the argument is omitted. Any other non-null
             * name becomes a firebaseio host, and an explicit null or the text "null" both lead to
             * baseRef.
             */
            FirebaseDatabase.getInstance("https://$instance.firebaseio.com/").reference else baseRef()

    public fun sendOrFetchChats(uid: String, sendToUid: String, refKey: String) = "chats/$uid/$sendToUid/$refKey"

    /**
     * The reference reaches the caller only through completion, once ShardingUtils invokes its
     * callback with the shard name. If that name is null, the node is built on the base database.
     */
    public fun shardedPopulateMember(circleId: String, userId: String, completion: (reference: DatabaseReference) -> Unit) =
        ShardingUtils.getCirclesShard(circleId) { url ->
            refFromUrl(url).child("populateMemberListNavigation").child(circleId).child(userId).apply(completion)
        }

    public fun shardedPopulateMemberList(circleId: String, completion: (reference: DatabaseReference) -> Unit) =
        ShardingUtils.getCirclesShard(circleId) { url ->
            refFromUrl(url).child("populateMemberListNavigation").child(circleId).apply(completion)
        }

    /**
     * Looks up the user's shard rather than a circle's, but otherwise follows the same callback
     * path as the circle functions above.
     */
    public fun shardedUsersLocationInfo(userId: String, completion: (reference: DatabaseReference) -> Unit) =
        ShardingUtils.getUsersShard(userId) { url ->
            refFromUrl(url).child("users_location_info").child(userId).apply(completion)
        }

    public fun unreadMessages(uid: String) = "unreadMessages/$uid"

    public fun usersInfo(uid: String) = "UsersInfo/$uid"

    public fun usersLocationInfo(uid: String) = "users_location_info/$uid"

    /**
     * Every relative path builder resolves against this root, which is fetched again from the
     * default app instance on each call.
     */
    public fun baseRef(): DatabaseReference = FirebaseDatabase.getInstance().getReferenceFromUrl("https://db-main.example/")

    /**
     * Returns the Constants value unchanged; it is not a DatabaseReference.
     */
    public fun getPromoCodeRef() = Constants.promoCodes

    public fun getServerKey() = "serverKey/key"

}
