// Stand-in for the app's Cloud Functions that make and join circles (the server can't be had here).
// Each works on the database stand-in as the server would, and writes the nodes that the app reads
// afterwards: the circle's info, each member's circles and current circle, and the member list on
// the circle's shard (the first available shard, or the main database when none is listed).
package com.google.firebase.functions

import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ServerSide
import com.google.firebase.database.ServerValue
import com.google.firebase.functions.FirebaseFunctionsException.Code

internal object CircleFunctions {
    private val main: DatabaseReference get() = FirebaseDatabase.getInstance().reference
    private val shards: DatabaseReference get() = FirebaseDatabase.getInstance("https://db-gamma.example/").reference

    fun register() {
        CloudBackend.register("createCircleAndShardIt", ::createCircleAndShardIt)
        CloudBackend.register("processCircleCode", ::processCircleCode)
        CloudBackend.register("joinShardedCircle", ::joinShardedCircle)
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
        val circleId = read(main.child("circleMap/$code")) as? String ?: throw FirebaseFunctionsException("No circle has this code", Code.NOT_FOUND, null)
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

    private fun addMember(circleId: String, circle: Map<*, *>, uid: String) {
        val group = circle + ("selectedByUser" to true)
        main.updateChildren(mapOf("groupsOwnedByUsers/$uid/$circleId" to group,
            "UsersInfo/$uid/isAMemberOfCircles/$circleId" to circleId, "currentUsersCircle/$uid" to circleId))
        val location = read(shard(shards.child("shardMappings/userIdMappings/$uid")).child("users_location_info/$uid")) as? Map<*, *>
        val member = (location ?: emptyMap<String, Any?>()) + mapOf("uid" to uid, "userName" to read(main.child("UsersInfo/$uid/userName")))
        shard(shards.child("shardMappings/circleIdMappings/$circleId")).child("populateMemberListNavigation/$circleId/$uid").setValue(member)
    }

    private fun circle(circleId: String): Map<*, *> =
        read(main.child("circleInfo/$circleId")) as? Map<*, *> ?: throw FirebaseFunctionsException("No such circle", Code.NOT_FOUND, null)

    /** The database instance that a shard mapping names, or the main one. */
    private fun shard(mapping: DatabaseReference): DatabaseReference =
        (read(mapping) as? String)?.let { FirebaseDatabase.getInstance("https://$it.firebaseio.com/").reference } ?: main

    private fun read(ref: DatabaseReference): Any? = ServerSide.read(ref)

    private fun signedIn(uid: String?) = uid ?: throw FirebaseFunctionsException("Sign in first", Code.UNAUTHENTICATED, null)

    private fun argument(data: Map<String, Any?>, key: String) =
        data[key] as? String ?: throw FirebaseFunctionsException("$key is missing", Code.INVALID_ARGUMENT, null)
}
