// Stand-in for the app's Cloud Functions that share a paid family pack (the server can't be had here).
// They work on the Subscriptions records that the app writes when Google Play reports a purchase: a
// payee's pack links other accounts, up to the payee's limit (maxLinkedPremiumAccounts, or 5), and each
// linked account gets a record that names its payee. The records' keys are those that the app's
// ModelSubscription is written under (its isPayee is kept as "payee"). Nothing here makes a purchase:
// a pack that has run out, or an account without one, links nobody.
package com.google.firebase.functions

import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase

internal object PremiumFunctions {
    private const val DEFAULT_LINK_LIMIT = 5
    private val main: DatabaseReference get() = FirebaseDatabase.getInstance().reference

    fun register() {
        CloudBackend.register("checkIfAnyCircleMemberIsPremium", ::checkIfAnyCircleMemberIsPremium)
        CloudBackend.register("linkPremiumWithPayee", ::linkPremiumWithPayee)
        CloudBackend.register("delinkPremiumSubscription", ::delinkPremiumSubscription)
        CloudBackend.register("deleteSubscription", ::deleteSubscription)
        CloudBackend.register("extendMembershipDate", ::extendMembershipDate)
    }

    /** The members of the caller's circles whose family pack is running, with how many accounts each may link. */
    private fun checkIfAnyCircleMemberIsPremium(data: Map<String, Any?>, uid: String?): Any {
        val me = signedIn(uid)
        val circles = circles(me)
        if (circles.isEmpty()) return mapOf("code" to "NO_CIRCLES", "message" to "You are not in a circle", "premiumMembers" to emptyList<Any>())
        val owners = map(read(main.child("groupsOwnedByUsers")))
        val members = owners.filterValues { map(it).keys.any { circle -> circle in circles } }.keys.map { it.toString() } - me
        val payees = members.mapNotNull { member ->
            val pack = runningPack(member) ?: return@mapNotNull null
            mapOf("userId" to member, "name" to read(main.child("UsersInfo/$member/userName")), "subscriptionInfo" to pack,
                "maxLinkedAccounts" to limit(member))
        }
        return if (payees.isEmpty()) mapOf("code" to "NO_PREMIUM_MEMBERS", "message" to "No member of your circles has a family pack",
            "premiumMembers" to emptyList<Any>())
        else mapOf("code" to "PREMIUM_MEMBERS_FOUND", "message" to "", "premiumMembers" to payees)
    }

    /** Links the account lUid to the family pack of pUid, when the two share a circle; either of the two may ask. */
    private fun linkPremiumWithPayee(data: Map<String, Any?>, uid: String?): Any {
        val (payee, linked) = payeeAndLinked(data, uid)
        val pack = runningPack(payee) ?: throw FirebaseFunctionsException("No running family pack")
        if (circles(payee).none { it in circles(linked) }) throw FirebaseFunctionsException("Not in a circle of the payee")
        val links = map(pack["linkedPremiumAccounts"])
        if (linked !in links && links.size >= limit(payee)) return mapOf("code" to "MAX_LINKED_ACCOUNTS_REACHED")
        if (map(read(main.child("Subscriptions/$linked"))).let { it.isNotEmpty() && it["linkersUid"] != payee }) return mapOf("code" to "ALREADY_SUBSCRIBED")
        val record = pack - "linkedPremiumAccounts" + mapOf("payee" to false, "linkersUid" to payee)
        main.updateChildren(mapOf("Subscriptions/$payee/linkedPremiumAccounts/$linked" to true, "Subscriptions/$linked" to record))
        return mapOf("code" to "SUCCESSFULLY_SUBSCRIBED")
    }

    /** Unlinks the account lUid from the family pack of pUid. */
    private fun delinkPremiumSubscription(data: Map<String, Any?>, uid: String?): Any {
        val (payee, linked) = payeeAndLinked(data, uid)
        val updates = mutableMapOf<String, Any?>("Subscriptions/$payee/linkedPremiumAccounts/$linked" to null)
        if (map(read(main.child("Subscriptions/$linked")))["linkersUid"] == payee) updates["Subscriptions/$linked"] = null
        main.updateChildren(updates)
        return mapOf("code" to "SUCCESSFULLY_DELINKED")
    }

    /** Deletes the caller's subscription, once Google Play says it won't renew, with the records of the accounts it linked. */
    private fun deleteSubscription(data: Map<String, Any?>, uid: String?): Any {
        val me = signedIn(uid)
        val links = map(map(read(main.child("Subscriptions/$me")))["linkedPremiumAccounts"]).keys
        main.updateChildren(mapOf("Subscriptions/$me" to null) + links.associate { "Subscriptions/$it" to null })
        return mapOf("userId" to me)
    }

    /** Moves the expiry of the caller's subscription, and of the accounts it links, to expiryInMs, as Google Play renewed it. */
    private fun extendMembershipDate(data: Map<String, Any?>, uid: String?): Any {
        val me = signedIn(uid)
        if (data["userId"] != me) throw FirebaseFunctionsException("Not your subscription")
        val expiry = (data["expiryInMs"] as? Number)?.toLong() ?: throw FirebaseFunctionsException("expiryInMs is missing")
        val pack = map(read(main.child("Subscriptions/$me"))).ifEmpty { throw FirebaseFunctionsException("No subscription") }
        val holders = listOf(me) + map(pack["linkedPremiumAccounts"]).keys.map { it.toString() }
        main.updateChildren(holders.associate { "Subscriptions/$it/expiryTime/updateTimeStamp" to expiry })
        return mapOf("userId" to me)
    }

    /** The payee's own pack for others, when it has not run out. */
    private fun runningPack(payee: String): Map<*, *>? {
        val pack = map(read(main.child("Subscriptions/$payee")))
        val expiry = (map(pack["expiryTime"])["updateTimeStamp"] as? Number)?.toLong() ?: return null
        return pack.takeIf { it["payee"] == true && expiry > System.currentTimeMillis() }
    }

    private fun circles(uid: String) = map(read(main.child("groupsOwnedByUsers/$uid"))).keys

    private fun limit(payee: String) = (read(main.child("maxLinkedPremiumAccounts/$payee")) as? Number)?.toInt() ?: DEFAULT_LINK_LIMIT

    private fun payeeAndLinked(data: Map<String, Any?>, uid: String?): Pair<String, String> {
        val payee = argument(data, "pUid")
        val linked = argument(data, "lUid")
        if (signedIn(uid) != payee && uid != linked) throw FirebaseFunctionsException("Not your pack")
        return payee to linked
    }

    private fun map(value: Any?): Map<*, *> = value as? Map<*, *> ?: emptyMap<Any, Any>()
}
