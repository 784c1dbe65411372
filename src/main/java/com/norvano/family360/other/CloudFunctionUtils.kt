/*
 * Wraps Firebase callable functions behind one callback-based helper and uses it for a one-time
 * data migration and for refreshing the user's messaging token. callFunction turns each result
 * into a map before handing it to onSuccess, so callers never see the raw result type. The token
 * check compares the current messaging token with one cached per uid. Only when they differ does
 * it read the user's record, gather every circle id, fetch each circle's members in parallel, and
 * write the new token plus a marker for every member in one multi-path update. The cached token is
 * replaced only after that update succeeds, so a failed write is retried on the next check.
 */
package com.norvano.family360.other

import android.util.Log
import com.google.firebase.functions.FirebaseFunctions
import com.google.firebase.messaging.FirebaseMessaging
import com.norvano.family360.dataModels.ModelLocation
import com.norvano.family360.dataModels.ModelUser
import com.norvano.family360.repository.apiClient.Presenter
import com.norvano.family360.repository.apiClient.References
import com.norvano.family360.ui.viewModels.UpdateActions
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Holds no state besides the shared functions client. The FUNCTION_ constants are the callable
 * names passed to callFunction.
 */
object CloudFunctionUtils {

    val tag: String = CloudFunctionUtils::class.java.simpleName
    /**
     * Created once, when the object is first used, so every call goes through the same default-app
     * functions client.
     */
    private val functions = FirebaseFunctions.getInstance()

    const val FUNCTION_DELINK_PREMIUM_WITH_PAYEE = "delinkPremiumSubscription"
    const val FUNCTION_LINK_PREMIUM_WITH_PAYEE = "linkPremiumWithPayee"
    const val FUNCTION_CHECK_CIRCLE_LOCATION_SHARING = "checkIsLocationSharingEnabledWithCircle"
    const val FUNCTION_UPDATE_ADMIN = "updateAdmin"
    const val FUNCTION_ENABLE_LOCATION_SHARING_WITH_CIRCLE =
        "enableLocationSharingWithCircle"
    const val FUNCTION_DISABLE_LOCATION_SHARING_WITH_CIRCLE =
        "disableLocationSharingWithCircle"
    const val FUNCTION_CREATE_CIRCLE = "createCircleAndShardIt"
    const val FUNCTION_UPDATE_CIRCLE_NAME = "updateCircleName"
    const val FUNCTION_JOIN_CIRCLE = "joinShardedCircle"
    const val FUNCTION_DELETE_CIRCLE = "deleteShardedCircle"
    const val FUNCTION_REFRESH_CIRCLE_CODE = "refreshCircleCode"
    const val FUNCTION_CREATE_CIRCLE_AND_SHARD = "createCircleAndShardIt"
    const val FUNCTION_PROCESS_CIRCLE_CODE = "processCircleCode"
    private const val FUNCTION_DATA_MIGRATE = "migrateUserCircleInfo"
    const val FUNCTION_ADMIN_USER_DATA_FIX = "migrateUserCircleInfoUpdated"
    const val FUNCTION_REMOVE_MEMBER_FROM_CIRCLE = "removeMemberFromShardedCircle"
    const val FUNCTION_DELETE_USER_DATA = "deleteUserData"
    const val FUNCTION_DELETE_SUBSCRIPTION  = "deleteSubscription"
    const val FUNCTION_EXTEND_MEMBERSHIP_DATE  = "extendMembershipDate"
    const val FUNCTION_CHECK_IF_ANY_CIRCLE_MEMBER_IS_PREMIUM  = "checkIfAnyCircleMemberIsPremium"

    /**
     * A map result is passed through unchanged, and a plain string is wrapped under the key
     * "response". For example, a result "ok" reaches onSuccess as mapOf("response" to "ok"). Both
     * callbacks run from the task's completion listener, which by default fires on the main
     * thread.
     */
    fun callFunction(
        name: String,
        data: Map<String, Any?>,
        onSuccess: (Map<String, Any?>) -> Unit,
        onError: (Exception) -> Unit
    ) {
        val task = functions
            .getHttpsCallable(name)
            .call(data)


        task.addOnCompleteListener { task ->
            if (task.isSuccessful) {


                when (val data = task.result?.data) {
                    is Map<*, *> -> {
                        // The cast is unchecked, so every key in the returned map is taken to be a
                        // String.
                        @Suppress("UNCHECKED_CAST")
                        onSuccess(data as Map<String, Any?>)
                    }

                    is String -> {
                        onSuccess(mapOf("response" to data))
                    }

                    else -> {

                    }
                }


            } else {

                Log.w(tag, "Cloud function call failed with $task")
                onError(task.exception!!)
            }
        }
    }

    @JvmStatic
    fun callDataMigrationFun(force: Boolean = false) {
        val key = "migratedUserData" + Utils.getUid()

        if (!Utils.getValue(key) || force) {
            callFunction(FUNCTION_DATA_MIGRATE, mapOf(
                "userId" to Utils.getUid()
            ), onSuccess = {
                Log.d(tag, "The data was migrated successfully")
                Utils.putValue(key, true)
            }, onError =  {
                Log.d(tag, "Failed to migrate data ${it.message}")
            })
        }
    }

    @JvmStatic
    fun checkAndUpdateFCMToken() {


        // The key includes the uid, so each signed-in account keeps its own cached token.
        val key = "cachedFCMToken+" + Utils.getUid()
        val previousToken = Utils.getStringFromPrefs(key)
        FirebaseMessaging.getInstance().token.addOnSuccessListener { nextToken ->
            Log.d(tag, "The FCM token is ${nextToken.length}")

            // Equal tokens stop here, so nothing is read or written when the token is unchanged.
            if (nextToken != previousToken) {


                Log.d(tag, "FCM Token has changed, update the change")

                val updates: HashMap<String, Any> = HashMap()

                // Keys are full reference paths, so one update at the base reference can write the
                // user's token node and every member's update list together.
                updates[References.getUserFcmToken(Utils.getUid())] = nextToken

                //Get all list of circle Id
                //Loop over the circle ids and ping each user

                Presenter.taskForFreshGETRequest(
                    ref = References.toReference(
                        References.usersInfo(Utils.getUid())
                    ),
                    tClass = ModelUser::class.java,
                    doNext = { result, state ->

                        result?.let {

                            // Using a set means a circle that is in both the membership list and
                            // the unsharing map is fetched only once.
                            val allCircleIds = mutableSetOf<String>()
                            it.isAMemberOfCircles?.let { it1 -> allCircleIds.addAll(it1) }
                            it.unsharingLocationCirclesList?.keys?.let { it1 ->
                                allCircleIds.addAll(
                                    it1
                                )
                            }

                            // The member fetches take callbacks, so they are bridged into
                            // coroutines here and run concurrently on the IO dispatcher.
                            CoroutineScope(Dispatchers.IO).launch {
                                /// Run all getFreshListOfMembersInCircle in parallel
                                val deferredResults = allCircleIds.map { circleId ->
                                    async {
                                        val members = getFreshListOfMembersInCircleSuspended(circleId)
                                        members.forEach { modelLocation ->

                                            modelLocation?.let {
                                                it.uid?.let { uid ->
                                                    val refLink = References.getSetUpdatesList(
                                                        Utils.getUid(), uid,
                                                        UpdateActions.USERSFCMTOKENCHANGED
                                                    )
                                                    // Each entry marks, under member uid, that this
                                                    // user's token changed. Members or uids that are
                                                    // null add nothing.
                                                    synchronized(updates) { updates[refLink] = "0" }
                                                }

                                            }

                                        }

                                    }
                                }

                                // Await all async tasks
                                deferredResults.awaitAll()


                                // Runs only after awaitAll, so the single update carries the token
                                // and the markers for all circles.
                                Presenter.taskForUPDATERequest(
                                    reference = References.baseRef(),
                                    data = updates

                                ) { result, state ->

                                    if (result) {

                                        // Because the cache is written only on success, a failed
                                        // update makes the next check see a changed token and
                                        // rebuild the whole update.
                                        Utils.putStringValue(key, nextToken)

                                    }
                                }





                            }
                        }


                    }
                )


            } else {
                Log.d(tag, "FCM Token has not changed")
            }


        }
    }

    /**
     * Suspends until the presenter's callback delivers the member list, letting the parallel async
     * blocks wait on it.
     */
    private suspend fun getFreshListOfMembersInCircleSuspended(
        circleId: String
    ): List<ModelLocation> = suspendCoroutine { continuation ->
        Presenter.getFreshListOfMembersInCircle(circleId) { members ->
            // Resume the coroutine with the result
            continuation.resume(members)
        }
    }
}
