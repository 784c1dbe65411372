// Stand-in for firebase-messaging's FirebaseMessaging, whose token and topics come from the Google
// Play services app, which no machine here has (the served class is left out of the build): a token
// per install, kept in the app's own storage and made on first use, and the topics this phone
// subscribes to, registered with the push server stand-in (PushServer). A new token reaches the app's
// messaging service as onNewToken, the way the served library hands it on; messages for this phone
// reach it through PushServer. The rest of the served library is used as it is.
package com.google.firebase.messaging

import android.content.Context
import android.content.Intent
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import java.util.UUID

class FirebaseMessaging private constructor(private val context: Context) {
    private val store get() = context.getSharedPreferences("com.google.firebase.messaging", Context.MODE_PRIVATE)

    /** This install's token. */
    val token: Task<String> get() = Tasks.forResult(token())

    fun subscribeToTopic(topic: String): Task<Void> {
        PushServer.subscribe(token(), topic)
        return Tasks.forResult(null)
    }

    private fun token(): String = store.getString("token", null) ?: UUID.randomUUID().toString().also { token ->
        store.edit().putString("token", token).commit()
        PushServer.connect(token, context)
        ServiceStarter.getInstance().startMessagingService(context, Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", token))
    }

    companion object {
        /** The messaging of this phone, whose Play services are then connected as the install whose token the app keeps. */
        @JvmStatic
        fun getInstance(): FirebaseMessaging = FirebaseMessaging(FirebaseApp.getInstance().applicationContext).apply {
            store.getString("token", null)?.let { PushServer.connect(it, context) }
        }
    }
}
