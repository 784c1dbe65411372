// Stand-in for the app's Cloud Functions that make, join, change and leave circles (the server can't
// be had here). Each works on the database stand-in as the server would, and writes the nodes that
// the app reads afterwards: the circle's info and each member's copy of it, each member's circles and
// current circle, and the member list on the circle's shard (the first available shard, or the main
// database when none is listed). Changing or deleting a circle is for its admin, or anyone when it has none.
// A change of a circle's members is pushed to their phones (PushServer). Also the user's own data:
// putting their circle records back in order (also any user's, which the debug screen asks for), and
// deleting all of it (but the trial and subscription records, which stay with the account).
package com.google.firebase.functions

import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ServerValue
import com.google.firebase.messaging.PushServer

internal object CircleFunctions {
    /** The symbols of invite codes: letters and digits but I, L, O and 0, which are easily mistaken. */
    private val CODE_SYMBOLS = (('A'..'Z') + ('1'..'9')) - setOf('I', 'L', 'O')

    private val main: DatabaseReference get() = FirebaseDatabase.getInstance().reference
    private val shards: DatabaseReference get() = FirebaseDatabase.getInstance("https://db-gamma.example/").reference

    fun register() {
        CloudBackend.register("createCircleAndShardIt", ::createCircleAndShardIt)
        CloudBackend.register("processCircleCode", ::processCircleCode)
        CloudBackend.register("joinShardedCircle", ::joinShardedCircle)
        CloudBackend.register("updateCircleName", ::updateCircleName)
        CloudBackend.register("refreshCircleCode", ::refreshCircleCode)
        CloudBackend.register("updateAdmin", ::updateAdmin)
        CloudBackend.register("deleteShardedCircle", ::deleteShardedCircle)
        CloudBackend.register("removeMemberFromShardedCircle", ::removeMemberFromShardedCircle)
        CloudBackend.register("enableLocationSharingWithCircle") { data, uid -> setSharing(data, uid, true) }
        CloudBackend.register("disableLocationSharingWithCircle") { data, uid -> setSharing(data, uid, false) }
        CloudBackend.register("migrateUserCircleInfo") { data, uid -> migrateUserCircleInfo(ownUser(data, uid)) }
        CloudBackend.register("migrateUserCircleInfoUpdated") { data, uid -> signedIn(uid); migrateUserCircleInfo(argument(data, "userId")) }
        CloudBackend.register("deleteUserData", ::deleteUserData)
    }

    /** Makes a circle named circleName with the invite code circleCode; the caller is its admin and first member. */
    private fun createCircleAndShardIt(data: Map<String, Any?>, uid: String?): Any {
        val me = signedIn(uid)
        val name = argument(data, "circleName")
        val code = argument(data, "circleCode")
        val circleId = main.child("circleInfo").push().key!!
        val userName = read(main.child("UsersInfo/$me/userName"))
        val shard = (read(shards.child("availableShardsReference")) as? Map<*, *>)?.keys?.firstOrNull()
        if (shard != null) shards.child("shardMappings/circleIdMappings/$circleId").setValue(shard)
        main.child("circleInfo/$circleId").setValue(mapOf("groupName" to name, "groupUid" to circleId, "adminUid" to me,
            "groupOwner" to userName, "circleCreator" to userName, "randomIdentifier" to code,
            "timeStampCreated" to mapOf("timeStamp" to ServerValue.TIMESTAMP)))
        addMember(circleId, circle(circleId), me)
        return mapOf("circleId" to circleId)
    }

    /** The circle that an invite code stands for. */
    private fun processCircleCode(data: Map<String, Any?>, uid: String?): Any {
        signedIn(uid)
        val code = argument(data, "circleCode").uppercase()
        val circleId = read(main.child("circleMap/$code")) as? String ?: throw FirebaseFunctionsException("No circle has this code")
        val circle = circle(circleId)
        return mapOf("circleId" to circleId, "circleName" to circle["groupName"], "adminName" to circle["groupOwner"])
    }

    /** Adds the caller to the circle circleId, which becomes their current circle. */
    private fun joinShardedCircle(data: Map<String, Any?>, uid: String?): Any {
        val me = signedIn(uid)
        val circleId = argument(data, "circleId")
        val circle = circle(circleId)
        addMember(circleId, circle, me)
        return mapOf("circleId" to circleId, "circleName" to circle["groupName"])
    }

    /** Gives the circle circleId the name newName. */
    private fun updateCircleName(data: Map<String, Any?>, uid: String?): Any {
        val circleId = argument(data, "circleId")
        adminOnly(circleId, uid)
        updateCircle(circleId, mapOf("groupName" to argument(data, "newName")))
        return mapOf("circleId" to circleId)
    }

    /** Gives the circle selectedCircleId a new invite code in place of previousCode, which stops working. */
    private fun refreshCircleCode(data: Map<String, Any?>, uid: String?): Any {
        val circleId = argument(data, "selectedCircleId")
        adminOnly(circleId, uid)
        val previous = argument(data, "previousCode")
        var code: String
        do code = (1..6).map { CODE_SYMBOLS.random() }.joinToString("") while (read(main.child("circleMap/$code")) != null)
        val codes = mutableMapOf<String, Any?>("circleMap/$code" to circleId)
        if (read(main.child("circleMap/$previous")) == circleId) codes["circleMap/$previous"] = null
        main.updateChildren(codes)
        updateCircle(circleId, mapOf("randomIdentifier" to code))
        return mapOf("circleCode" to code)
    }

    /** Makes the member adminUid (named adminName) the admin of the circle circleId. */
    private fun updateAdmin(data: Map<String, Any?>, uid: String?): Any {
        val circleId = argument(data, "circleId")
        adminOnly(circleId, uid)
        val admin = argument(data, "adminUid")
        if (admin !in members(circleId)) throw FirebaseFunctionsException("Not a member")
        updateCircle(circleId, mapOf("adminUid" to admin, "groupOwner" to argument(data, "adminName")))
        return mapOf("circleId" to circleId)
    }

    /** Deletes the circle circleId, its invite code and everyone's membership of it. */
    private fun deleteShardedCircle(data: Map<String, Any?>, uid: String?): Any {
        val circleId = argument(data, "circleId")
        val circle = adminOnly(circleId, uid)
        members(circleId).forEach { removeMember(circleId, it) }
        main.updateChildren(mapOf("circleInfo/$circleId" to null, "circleMap/${circle["randomIdentifier"]}" to null))
        shard(circleId).child("populateMemberListNavigation/$circleId").removeValue()
        shards.child("shardMappings/circleIdMappings/$circleId").removeValue()
        return mapOf("circleId" to circleId)
    }

    /** Takes the member userId out of the circle circleId: the member leaving, or the admin removing them. */
    private fun removeMemberFromShardedCircle(data: Map<String, Any?>, uid: String?): Any {
        val circleId = argument(data, "circleId")
        val member = argument(data, "userId")
        val circle = if (member == signedIn(uid)) circle(circleId) else adminOnly(circleId, uid)
        if (member !in members(circleId)) throw FirebaseFunctionsException("Not a member")
        leave(circleId, circle, member)
        return mapOf("circleId" to circleId)
    }

    /** Starts or stops sharing the caller's location with the circle circleId, whose member they stay. */
    private fun setSharing(data: Map<String, Any?>, uid: String?, share: Boolean): Any {
        val me = signedIn(uid)
        val circleId = argument(data, "circleId")
        if (me !in members(circleId)) throw FirebaseFunctionsException("Not a member")
        main.updateChildren(mapOf("UsersInfo/$me/isAMemberOfCircles/$circleId" to circleId.takeIf { share },
            "UsersInfo/$me/unsharingLocationCirclesList/$circleId" to circleId.takeUnless { share }))
        shard(circleId).child("populateMemberListNavigation/$circleId/$me").setValue(if (share) memberEntry(me) else null)
        return mapOf("circleId" to circleId, "sharing" to share)
    }

    /**
     * Puts the user's circle records back in line with the circles: each membership copy holds the
     * circle's current info (a deleted circle's is dropped), and each circle they share with lists them.
     */
    private fun migrateUserCircleInfo(me: String): Any {
        val unsharing = (read(main.child("UsersInfo/$me/unsharingLocationCirclesList")) as? Map<*, *>).orEmpty().keys
        for (circleId in circlesOf(me)) {
            val circle = read(main.child("circleInfo/$circleId")) as? Map<*, *>
            val sharing = circle != null && circleId !in unsharing
            main.updateChildren(mapOf("groupsOwnedByUsers/$me/$circleId" to circle?.plus("selectedByUser" to true),
                "UsersInfo/$me/isAMemberOfCircles/$circleId" to circleId.takeIf { sharing }))
            if (sharing && read(shard(circleId).child("populateMemberListNavigation/$circleId/$me")) == null)
                shard(circleId).child("populateMemberListNavigation/$circleId/$me").setValue(memberEntry(me))
        }
        return mapOf("userId" to me)
    }

    /** Takes the caller out of all their circles and deletes everything kept under their uid but their trial and subscription. */
    private fun deleteUserData(data: Map<String, Any?>, uid: String?): Any {
        val me = ownUser(data, uid)
        for (circleId in circlesOf(me)) leave(circleId, read(main.child("circleInfo/$circleId")) as? Map<*, *>, me)
        val kept = setOf("usersTrialInfo", "rTTFreeTrialEnd", "Subscriptions", "maxLinkedPremiumAccounts")
        val nodes = (read(main) as? Map<*, *>).orEmpty().keys.map { it.toString() }.filter { it !in kept && !it.startsWith(".") }
        main.updateChildren(nodes.associate { "$it/$me" to null })
        shard(shards.child("shardMappings/userIdMappings/$me")).child("users_location_info/$me").removeValue()
        shards.child("shardMappings/userIdMappings/$me").removeValue()
        return mapOf("userId" to me)
    }

    private fun addMember(circleId: String, circle: Map<*, *>, uid: String) {
        val group = circle + ("selectedByUser" to true)
        main.updateChildren(mapOf("groupsOwnedByUsers/$uid/$circleId" to group,
            "UsersInfo/$uid/isAMemberOfCircles/$circleId" to circleId, "currentUsersCircle/$uid" to circleId))
        shard(circleId).child("populateMemberListNavigation/$circleId/$uid").setValue(memberEntry(uid))
        refreshMembers(circleId)
    }

    /** Tells the phones of the circle's members (by each member's topic) to refresh their list of its members, as the server does. */
    private fun refreshMembers(circleId: String) =
        members(circleId).forEach { PushServer.sendToTopic(it, mapOf("refreshMembersInCircle" to circleId)) }

    /** The member's entry in a circle's member list: their last location, uid and name. */
    private fun memberEntry(uid: String): Map<*, *> {
        val location = read(shard(shards.child("shardMappings/userIdMappings/$uid")).child("users_location_info/$uid")) as? Map<*, *>
        return (location ?: emptyMap<String, Any?>()) + mapOf("uid" to uid, "userName" to read(main.child("UsersInfo/$uid/userName")))
    }

    /** Takes the member out of the circle; an admin who leaves leaves it without one. */
    private fun leave(circleId: String, circle: Map<*, *>?, uid: String) {
        removeMember(circleId, uid)
        if (circle?.get("adminUid") == uid) updateCircle(circleId, mapOf("adminUid" to null, "groupOwner" to null))
    }

    private fun removeMember(circleId: String, uid: String) {
        val updates = mutableMapOf<String, Any?>("groupsOwnedByUsers/$uid/$circleId" to null,
            "UsersInfo/$uid/isAMemberOfCircles/$circleId" to null, "UsersInfo/$uid/unsharingLocationCirclesList/$circleId" to null)
        if (read(main.child("currentUsersCircle/$uid")) == circleId) updates["currentUsersCircle/$uid"] = null
        main.updateChildren(updates)
        shard(circleId).child("populateMemberListNavigation/$circleId/$uid").removeValue()
        refreshMembers(circleId)
    }

    /** Sets fields of the circle's info and of each member's copy of it. */
    private fun updateCircle(circleId: String, fields: Map<String, Any?>) {
        val paths = listOf("circleInfo/$circleId") + members(circleId).map { "groupsOwnedByUsers/$it/$circleId" }
        main.updateChildren(paths.flatMap { path -> fields.map { (key, value) -> "$path/$key" to value } }.toMap())
    }

    /** The ids of the user's circles. */
    private fun circlesOf(uid: String): List<String> =
        (read(main.child("groupsOwnedByUsers/$uid")) as? Map<*, *>).orEmpty().keys.map { it.toString() }

    /** The uids of the circle's members, whether or not they share their location with it. */
    private fun members(circleId: String): List<String> =
        (read(main.child("groupsOwnedByUsers")) as? Map<*, *>).orEmpty().filterValues { (it as? Map<*, *>)?.containsKey(circleId) == true }
            .keys.map { it.toString() }

    /** The circle, when the caller may change it: they are its admin, or it has none. */
    private fun adminOnly(circleId: String, uid: String?): Map<*, *> {
        val me = signedIn(uid)
        val circle = circle(circleId)
        if (circle["adminUid"] != null && circle["adminUid"] != me)
            throw FirebaseFunctionsException("Only the circle's admin may do this")
        return circle
    }

    private fun circle(circleId: String): Map<*, *> =
        read(main.child("circleInfo/$circleId")) as? Map<*, *> ?: throw FirebaseFunctionsException("No such circle")

    /** The database instance that holds the circle's member list. */
    private fun shard(circleId: String) = shard(shards.child("shardMappings/circleIdMappings/$circleId"))

    /** The database instance that a shard mapping names, or the main one. */
    private fun shard(mapping: DatabaseReference): DatabaseReference =
        (read(mapping) as? String)?.let { FirebaseDatabase.getInstance("https://$it.firebaseio.com/").reference } ?: main

    /** The caller, when userId names them: a user's own data is theirs alone. */
    private fun ownUser(data: Map<String, Any?>, uid: String?) = signedIn(uid).also {
        if (argument(data, "userId") != it) throw FirebaseFunctionsException("Not your data")
    }
}
