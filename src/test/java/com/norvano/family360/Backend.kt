package com.norvano.family360

import android.app.Activity
import android.app.ActivityManager
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.SystemClock
import android.provider.Settings
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PlayStore
import com.google.firebase.FirebaseApp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.UserProfileChangeRequest
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.google.firebase.functions.CloudBackend
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.PushServer
import com.google.firebase.messaging.ServiceStarter
import com.norvano.family360.dataModels.ModelGroup
import com.norvano.family360.dataModels.ModelLocation
import com.norvano.family360.other.Refresher
import com.norvano.family360.other.Utils
import com.norvano.family360.services.FcmLocationUpdate
import com.norvano.family360.services.GpsService
import com.norvano.family360.services.acivityRecognisition.TrackModeService
import com.norvano.family360.ui.activities.MainActivity
import com.norvano.family360.ui.fragments.CircleMap
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowDialog
import org.json.JSONObject
import java.io.File
import java.time.Duration

/**
 * Server-side state for tests: accounts, and the nodes that a circle's members' phones would have
 * written; and the phone's own state (its selected circle, its last location fix).
 */
object Backend {
    val db get() = FirebaseDatabase.getInstance().reference
    private val started = ArrayList<ActivityController<*>>()
    private val services = ArrayList<ServiceController<*>>()

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Closes the screens a test opened, signs out and empties the database. The app's process ends
     * with the test: what it left listening to the sign-in (as the background work does) goes.
     */
    fun reset() {
        closeScreens()
        (FirebaseAuth::class.java.getDeclaredField("listeners").apply { isAccessible = true }.get(FirebaseAuth.getInstance()) as MutableList<*>).clear()
        services.forEach { runCatching { it.destroy() } }
        services.clear()
        gps = null
        FirebaseAuth.getInstance().signOut()
        db.setValue(null)
        phones.clear()
        phone = null
        // Play services' queue of messaging events lives for the process: this test's are dropped with its phones.
        ServiceStarter::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        PlayStore.owned.clear()
        PlayStore.checkout = null
        idle()
    }

    /** The user leaves the screen (back): it finishes and the system destroys it. */
    fun leave(screen: Activity) {
        screen.finish()
        started.first { it.get() === screen }.pause().stop().destroy()
        idle()
    }

    /** Another screen comes over the screen: it pauses and stops, as on a phone. */
    fun cover(screen: Activity) {
        started.first { it.get() === screen }.pause().stop()
        idle()
    }

    /** The user comes back to a covered screen: it starts and shows again. */
    fun comeBack(screen: Activity) {
        started.first { it.get() === screen }.restart().resume()
        idle()
    }

    private fun closeScreens() {
        started.forEach { runCatching { it.pause().stop().destroy() } }
        started.clear()
    }

    /** Each member's phone that was put down: its signed-in account and its storage (prefs files). */
    private val phones = HashMap<String, Pair<String?, Map<String, Map<String, *>>>>()
    private var phone: String? = null

    /**
     * The run takes up the member's own phone (the first one named is the phone in hand): the phone
     * in hand is put down with its screens closed and its storage and account as they are, and the
     * member's is taken up as it was left (a new one is empty and signed out). Its Play services
     * connect and hand it the pushes that waited for it.
     */
    fun usePhone(name: String) {
        val app = RuntimeEnvironment.getApplication()
        val current = phone
        if (current != null && current != name) {
            closeScreens()
            val stores = File(app.dataDir, "shared_prefs").list().orEmpty().map { it.removeSuffix(".xml") }
            phones[current] = FirebaseAuth.getInstance().currentUser?.email to stores.associateWith { app.getSharedPreferences(it, 0).all }
            val (email, saved) = phones[name] ?: (null to emptyMap())
            for (store in stores + saved.keys) app.getSharedPreferences(store, 0).edit().clear().apply {
                saved[store]?.forEach { (key, value) ->
                    when (value) {
                        is String -> putString(key, value)
                        is Int -> putInt(key, value)
                        is Long -> putLong(key, value)
                        is Float -> putFloat(key, value)
                        is Boolean -> putBoolean(key, value)
                        is Set<*> -> putStringSet(key, value.map { it.toString() }.toSet())
                    }
                }
            }.commit()
            FirebaseAuth.getInstance().signOut()
            email?.let { FirebaseAuth.getInstance().signInWithEmailAndPassword(it, "secret1") }
        }
        phone = name
        FirebaseMessaging.getInstance()
        idle()
    }

    /**
     * Runs, as the system does, the app's messaging service for each event Play services started, and
     * the location services that pushes start; a service that stopped itself is destroyed.
     */
    fun runPushedServices() {
        services.removeAll { service -> shadowOf(service.get()).isStoppedBySelf.also { if (it) service.destroy() } }
        val app = shadowOf(RuntimeEnvironment.getApplication())
        generateSequence { app.nextStartedService }.forEach {
            when {
                it.action == "com.google.firebase.MESSAGING_EVENT" -> Robolectric.buildService(FMS::class.java, it).create().startCommand(0, 1)
                it.component?.className == TrackModeService::class.java.name ->
                    services.add(Robolectric.buildService(TrackModeService::class.java, it).create().startCommand(0, 1))
                it.component?.className == FcmLocationUpdate::class.java.name ->
                    services.add(Robolectric.buildService(FcmLocationUpdate::class.java, it).create().startCommand(0, 1))
            }
        }
    }

    /**
     * Starts the push server and the app's server's triggers, and Firebase for this test's app:
     * Firebase lives for the JVM, so an earlier test's app would still hold it, where on a phone the
     * app's process starts it.
     */
    fun startPushes() {
        FirebaseApp.clearInstancesForTest()
        FirebaseApp.initializeApp(RuntimeEnvironment.getApplication())
        PushServer.start(Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.push_server_url)).port)
        CloudBackend.start()
    }

    /**
     * Asha and Ravi (with [ravisLocation]), each with their own phone, in "Family" made by Asha; Ravi's
     * phone has started the app, so its push token is known. The run holds Asha's phone. Answers
     * Asha's uid, Ravi's and the circle's.
     */
    fun family(ravisLocation: ModelLocation = location(51.5155, -0.0922)): Triple<String, String, String> {
        usePhone("Ravi")
        val ravi = signedInUser("Ravi")
        usePhone("Asha")
        val asha = signedInUser("Asha")
        val circle = circle("Family", asha, mapOf(asha to ("Asha" to location(51.5072, -0.1276)), ravi to ("Ravi" to ravisLocation)))
        usePhone("Ravi")
        select("Family", circle)
        startMain()
        await { read("userFCMToken/$ravi") != null }
        usePhone("Asha")
        return Triple(asha, ravi, circle)
    }

    /** Starts the main screen as the launcher does on a phone (which has an ANDROID_ID), and lets it settle. */
    fun startMain(intent: Intent = Intent(Intent.ACTION_MAIN)): ActivityController<MainActivity> {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "this-phone")
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().also {
            started.add(it)
            idle()
            // A screen that finishes as it starts is stopped and destroyed by the system.
            if (it.get().isFinishing) it.pause().stop().destroy()
        }
    }

    /** The intent that last started a screen of that class; the started screens are forgotten. */
    fun lastStarted(type: Class<out Activity>): Intent {
        val instrumentation = shadowOf(RuntimeEnvironment.getApplication())
        return generateSequence { instrumentation.nextStartedActivity }.last { it.component?.className == type.name }
    }

    /** Opens the screen of that class that was started last, as the system would, and lets it settle. */
    fun <T : Activity> open(type: Class<T>): T =
        Robolectric.buildActivity(type, lastStarted(type)).setup().also { started.add(it); idle() }.get()

    /** The circle map that the main screen shows. */
    fun circleMap(main: MainActivity) = main.navHostFragment.childFragmentManager.fragments.filterIsInstance<CircleMap>().single()

    private var gps: ServiceController<GpsService>? = null

    /**
     * The device's GPS: runs the location service that the app started (the one the phone ran
     * before stops, as a phone runs one), and gives it a fix (at a speed, in m/s).
     */
    fun gpsFix(latitude: Double, longitude: Double, speed: Float? = null) {
        gps?.destroy()
        gps = Robolectric.buildService(GpsService::class.java).create().startCommand(0, 1)
        fix(latitude, longitude, speed)
    }

    /** The device's GPS gives a fix to what listens for one. */
    fun fix(latitude: Double, longitude: Double, speed: Float? = null) {
        val locations = RuntimeEnvironment.getApplication().getSystemService(LocationManager::class.java)
        shadowOf(locations).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            this.latitude = latitude
            this.longitude = longitude
            accuracy = 10f
            speed?.let { this.speed = it }
            time = System.currentTimeMillis()
            elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        })
        idle()
    }

    /** The class names of the screens started so far, oldest first; the list is emptied. */
    fun startedScreens(): List<String> {
        val instrumentation = shadowOf(RuntimeEnvironment.getApplication())
        return generateSequence { instrumentation.nextStartedActivity }.mapNotNull { it.component?.className }.toList()
    }

    /** The screen is on top of the app's task, as the system's task list tells the app. */
    fun onTop(screen: Activity) {
        val task = ActivityManager.RunningTaskInfo().apply { topActivity = screen.componentName }
        shadowOf(screen.getSystemService(ActivityManager::class.java)).setTasks(listOf(task))
    }

    /** The notification on the phone in hand that shows the text, once it has come. */
    fun notification(text: String): Notification {
        var shown: Notification? = null
        await {
            shown = shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)).allNotifications
                .lastOrNull { it.extras.getCharSequence(Notification.EXTRA_TEXT)?.toString() == text }
            shown != null
        }
        return shown!!
    }

    /** Lets the main looper and other threads run until the condition holds (at most 5 s). */
    fun await(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            runPushedServices()
        }
    }

    fun read(path: String): Any? {
        var value: Any? = null
        db.child(path).addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                value = snapshot.value
            }

            override fun onCancelled(error: DatabaseError) {}
        })
        idle()
        return value
    }

    /** Signs in a new email user, with a profile unless [named] is false. */
    fun signedInUser(name: String, named: Boolean = true): String {
        val auth = FirebaseAuth.getInstance()
        auth.createUserWithEmailAndPassword("${name.lowercase()}${System.nanoTime()}@mail.example", "secret1")
        idle()
        val uid = auth.uid!!
        if (named) {
            db.child("UsersInfo/$uid/userName").setValue(name)
            auth.currentUser!!.updateProfile(UserProfileChangeRequest.Builder().setDisplayName(name).build())
        }
        idle()
        return uid
    }

    /**
     * A circle made by the first member, with each member's last location. Unless [selected] is
     * false, each member has it as their current circle, and the phone of [me] has it selected.
     */
    fun circle(name: String, me: String, members: Map<String, Pair<String, ModelLocation>>, selected: Boolean = true): String {
        val circleId = db.push().key!!
        val group = ModelGroup(name, circleId, true, null, members.keys.first(), members.keys.first())
        db.child("circleInfo/$circleId").setValue(group)
        for ((uid, member) in members) {
            val location = member.second.also { it.uid = uid; it.userName = member.first }
            db.child("groupsOwnedByUsers/$uid/$circleId").setValue(group)
            if (selected) db.child("currentUsersCircle/$uid").setValue(circleId)
            db.child("UsersInfo/$uid/isAMemberOfCircles/$circleId").setValue(circleId)
            db.child("UsersInfo/$uid/userName").setValue(member.first)
            db.child("populateMemberListNavigation/$circleId/$uid").setValue(location)
            db.child("users_location_info/$uid").setValue(location)
        }
        idle()
        if (selected && me in members) select(name, circleId)
        return circleId
    }

    /** The phone selects the circle and keeps its members, places and speed limits, as it does when the user picks it. */
    fun select(name: String, circleId: String) {
        Utils.saveSelectedCircleToPrefs(name, circleId)
        Refresher.refreshIsAMemberOfCirclesList(Utils.getUid())
        Refresher.refreshMembersInCircleCache(circleId)
        Refresher.refreshPlacesCache(circleId, false)
        Refresher.refreshOverSpeedCache(Utils.getUid())
        idle()
    }

    /** The members of a family circle: [me] as Asha, and Ravi, each where they last were. */
    fun family(me: String) = mapOf(me to ("Asha" to location(51.5072, -0.1276)), "ravi-uid" to ("Ravi" to location(51.5155, -0.0922)))

    /** Taps the member's row in the map's member list, once it shows. */
    fun selectMember(map: CircleMap, name: String) {
        val rows = map.requireView().findViewById<RecyclerView>(R.id.circleMemberInfoRecyclerView)
        var row: View? = null
        await {
            row = (0 until (rows.adapter?.itemCount ?: 0)).firstNotNullOfOrNull { position ->
                rows.scrollToPosition(position)
                idle()
                rows.findViewHolderForAdapterPosition(position)?.itemView?.takeIf { it.findViewById<TextView>(R.id.name_of_member)?.text == name }
            }
            row != null
        }
        row!!.performClick()
    }

    fun location(latitude: Double, longitude: Double) =
        ModelLocation(latitude = latitude, longitude = longitude, accuracy = 20f, battery = "80",
            updateTimeStamp = hashMapOf("updateTimeStamp" to System.currentTimeMillis()))

    /** The phone's last location fix, as its location updates keep it. */
    fun lastFix(me: String, latitude: Double, longitude: Double) =
        Utils.generateHelpMessage(location(latitude, longitude).also { it.uid = me; it.userName = "me" })

    /** Opens the main screen's menu tab, and taps its row that shows [row], if one is given. */
    fun menu(main: MainActivity, row: String? = null) {
        main.binding.bottomBar.findViewById<View>(R.id.menuFragment).performClick()
        idle()
        row?.let { tapRow(main.navHostFragment.childFragmentManager.fragments.last().requireView().findViewById(R.id.list), it) }
    }

    /** Each row of the list, scrolled into view in turn, as long as [each] asks for more. */
    fun rows(list: RecyclerView, each: (View) -> Boolean) {
        for (position in 0 until list.adapter!!.itemCount) {
            list.scrollToPosition(position)
            idle()
            if (!each(list.findViewHolderForAdapterPosition(position)!!.itemView)) return
        }
    }

    /** Taps the row of the list that shows the text (its [control], else its action), scrolled into view. */
    fun tapRow(list: RecyclerView, text: String, control: Int? = null) {
        var row: View? = null
        rows(list) { if (text in texts(it)) row = it; row == null }
        row!!.let { if (control != null) it.findViewById(control) else it.findViewById<View>(R.id.actionText) ?: it.findViewById(R.id.contentView) }.performClick()
        idle()
    }

    /** A purchase of the product, made now, as Google Play reports it once the buyer has paid. */
    fun paid(product: String, token: String = "token-$product", renewing: Boolean = true) = Purchase(JSONObject(mapOf(
        "orderId" to "GPA.$token", "productId" to product, "purchaseTime" to System.currentTimeMillis(), "purchaseToken" to token,
        "purchaseState" to Purchase.PurchaseState.PURCHASED, "quantity" to 1, "acknowledged" to false, "autoRenewing" to renewing)).toString())

    /** The dialog on screen that shows the text. */
    fun dialog(text: String) = ShadowDialog.getShownDialogs().last { it.isShowing && texts(it.window!!.decorView).any { text in it } } as AlertDialog

    /** The texts shown in a view tree, in order. */
    fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
