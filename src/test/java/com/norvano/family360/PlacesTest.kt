/*
 * Drives the app under Robolectric through its place features: adding a place from the map,
 * editing and deleting it, per-member alerts, another phone watching the place, and measuring
 * distance. Most tests call home(), which writes the circle and any places to the database, fills
 * the phone's places cache, grants location, sets a GPS fix and starts the main screen. The
 * watching test sets up the family through Backend itself. The helpers feature, placesTab and
 * openFirstPlace rely on main and circle being set by one of these first. Results are read back
 * from database paths through saved() and read, and Backend.reset after each test clears the
 * shared state.
 */
package com.norvano.family360

import android.Manifest
import android.content.DialogInterface
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import com.norvano.family360.Backend.await
import com.norvano.family360.Backend.db
import com.norvano.family360.Backend.idle
import com.norvano.family360.Backend.read
import com.norvano.family360.other.Refresher
import com.norvano.family360.other.Utils
import com.norvano.family360.ui.activities.AnywhereDistanceActivity
import com.norvano.family360.ui.activities.EditMyPlace
import com.norvano.family360.ui.activities.MainActivity
import com.norvano.family360.ui.activities.PremiumPurchases
import com.norvano.family360.ui.fragments.TabPlacesList
import com.google.android.libraries.places.widget.AutocompleteActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/**
 * A place added from the map, edited and deleted from the places tab, its alerts for each member,
 * arrival, departure and speed alerts from a moving phone, and the distance to any point.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [TestGeocoder::class])
class PlacesTest {
    /**
     * Backend keeps database and phone state between tests, so it is cleared after each one.
     */
    @After
    fun reset() = Backend.reset()

    /**
     * Looked up on each use, so it follows the application Robolectric has set up for the running
     * test.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Set by home() or by the watching test. Reading them before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var me: String
    private lateinit var circle: String
    private lateinit var main: MainActivity

    /** [name] signed in, in "Family" made by Asha (its admin) with Ravi, with these places, on the map home near them. */
    private fun home(name: String = "Asha", places: Map<String, Map<String, Any?>> = emptyMap()) {
        me = Backend.signedInUser(name)
        // The signed-in member takes the real uid for their own name and the other keeps a fixed
        // uid, so tests can address "asha-uid" or "ravi-uid" whichever side signs in.
        val asha = if (name == "Asha") me else "asha-uid"
        val ravi = if (name == "Ravi") me else "ravi-uid"
        // A linked map keeps Asha before Ravi in member order. Asha's position is the same as the
        // GPS fix set below.
        circle = Backend.circle("Family", me, linkedMapOf(asha to ("Asha" to Backend.location(51.5072, -0.1276)),
            ravi to ("Ravi" to Backend.location(51.5155, -0.0922))))
        // Each place is stored under its key with geofenceId copied from that key, so paths such
        // as GeofenceAlerts/home use the same id.
        places.forEach { (id, place) -> db.child("Geofences/$circle/$id").setValue(place + ("geofenceId" to id)) }
        // The phone keeps them, as when the member who added them pushes refreshPlaces.
        Refresher.refreshPlacesCache(circle)
        // Permission and fix are in place before startMain, so the main screen starts with
        // location already available.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        Backend.gpsFix(51.5072, -0.1276)
        main = Backend.startMain().get()
    }

    /**
     * Only the name, coordinates and a fixed radius of 150 are set. creatorsId stays null unless
     * given, while creatorsName is always Asha, which the ownership test reads back.
     */
    private fun place(name: String, latitude: Double, longitude: Double, creator: String? = null) = mapOf("placeName" to name,
        "latitude" to latitude, "longitude" to longitude, "radius" to 150, "creatorsId" to creator, "creatorsName" to "Asha")

    /** The views under [view] that hold the text, deepest last. */
    private fun holding(view: View, text: String): List<View> = when {
        // A TextView counts only on an exact text match. Any other text gives nothing.
        view is TextView -> listOfNotNull(view.takeIf { it.text?.toString() == text })
        // A group with at least one match returns itself ahead of the matches found below it, so
        // every ancestor comes before its descendants and the list ends with the TextView. For
        // example, dialog > row > touchView > label gives [dialog, row, touchView, label].
        view is ViewGroup -> (0 until view.childCount).flatMap { holding(view.getChildAt(it), text) }.let { if (it.isEmpty()) it else listOf(view) + it }
        else -> emptyList()
    }

    /** Taps the map's feature that shows the text, in the row at the end of the member list. */
    private fun feature(text: String) {
        // The member list lives on the circle map fragment, and its adapter appears only after
        // data loads, hence the wait.
        val list = Backend.circleMap(main).requireView().findViewById<RecyclerView>(R.id.circleMemberInfoRecyclerView)
        await { list.adapter != null }
        // Scrolling first lays out the last row. Otherwise findViewHolderForAdapterPosition
        // returns null and the !! below throws.
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        idle()
        // The last row holds its own list of features.
        val features = list.findViewHolderForAdapterPosition(list.adapter!!.itemCount - 1)!!.itemView.findViewById<RecyclerView>(R.id.featureView)
        (0 until features.adapter!!.itemCount).first { position ->
            features.scrollToPosition(position)
            // Each position is scrolled to and idled so that its holder exists before it is read.
            idle()
            // first stops at the first holder whose texts contain the label, and clicks it. If no
            // position matches, first throws NoSuchElementException and the test fails there.
            features.findViewHolderForAdapterPosition(position)!!.itemView.takeIf { text in Backend.texts(it) }?.performClick() != null
        }
        // Lets the click start its screen before the caller opens it.
        idle()
    }

    /** A finger dragging the map by (dx, dy) pixels. */
    private fun drag(map: View, dx: Float, dy: Float) {
        // One timestamp serves as both down time and event time for every event, so no time passes
        // during the gesture.
        val t = SystemClock.uptimeMillis()
        val (x, y) = map.width / 2f to map.height / 2f
        // Down at the centre, one move by (dx, dy), then up at the moved point. With dx 300 and dy
        // 0, the finger ends 300 pixels right of centre.
        for ((action, at) in listOf(MotionEvent.ACTION_DOWN to (x to y), MotionEvent.ACTION_MOVE to (x + dx to y + dy), MotionEvent.ACTION_UP to (x + dx to y + dy))) {
            map.dispatchTouchEvent(MotionEvent.obtain(t, t, action, at.first, at.second, 0))
        }
        idle()
    }

    /**
     * Returns the view of the edit screen's map fragment, which drag() needs. The !! throws if the
     * fragment is not attached.
     */
    private fun mapOf(screen: EditMyPlace) = screen.supportFragmentManager.findFragmentById(R.id.map)!!.requireView()

    private fun placesTab(): TabPlacesList {
        // Goes through the bottom bar item's click, the same route a user takes to reach the tab.
        main.binding.bottomBar.findViewById<View>(R.id.tabPlacesList).performClick()
        idle()
        return Backend.open(TabPlacesList::class.java)
    }

    /** Opens the place that the places tab lists first. */
    private fun openFirstPlace(tab: TabPlacesList = placesTab()): EditMyPlace {
        // getChildAt(0) is the first laid-out row, which is the first place as long as the list is
        // not scrolled.
        tab.findViewById<RecyclerView>(R.id.placesList).getChildAt(0).findViewById<View>(R.id.placeContainer).performClick()
        // Ready once either the alerts list has an adapter or the created-by line is visible. This
        // covers both a place the member may manage and one they may not.
        return Backend.open(EditMyPlace::class.java).also { await { it.binding.recyclerView.adapter != null || it.binding.createdBy.visibility == View.VISIBLE } }
    }

    /**
     * A missing node reads as null and becomes an empty list. Each value is one place map.
     */
    private fun saved() = (read("Geofences/$circle") as Map<*, *>?).orEmpty().values.map { it as Map<*, *> }

    @Test
    fun aPlaceIsAddedFromTheMapAndEditedFromThePlacesTab() {
        home()
        feature("Add a place")
        val add = Backend.open(EditMyPlace::class.java)
        // Saving before a name is typed should only raise the name toast.
        add.binding.saveButton.performClick()
        assertEquals(app.getString(R.string.enter_proper_name), ShadowToast.getTextOfLatestToast())
        add.binding.name.setText("School")
        // A 300-pixel drag to the right shifts the map, so its centre lands west of the fix. The
        // longitude check below confirms this.
        drag(mapOf(add), 300f, 0f)
        // Progress 10 is expected to be saved as radius 200.0.
        add.binding.radius.progress = 10
        add.binding.selectIcon.performClick()
        idle()
        // The icon dialog can nest several touch views. last picks the innermost one that wraps
        // the "School" label.
        holding(ShadowDialog.getLatestDialog().window!!.decorView, "School").last { it.id == R.id.touchView }.performClick()
        add.binding.saveButton.performClick()
        // The write reaches the database asynchronously, so the test waits for the place to
        // appear.
        await { saved().isNotEmpty() }
        val school = saved().single()
        // Radius is compared as a Double because the stored number may come back as Long or
        // Double. The chosen icon reads back as 5.
        assertEquals(listOf("School", 200.0, 5L), listOf(school["placeName"], (school["radius"] as Number).toDouble(), school["iconCode"]))
        assertTrue(school.toString(), (school["longitude"] as Double) < -0.1276)
        // Adding a place records an arrival alert with value "0" for its creator on every member,
        // the creator included.
        assertEquals(mapOf("ravi-uid" to "0", me to "0"), read("GeofenceAlerts/${school["geofenceId"]}/$me/Arrival"))

        val edit = openFirstPlace()
        edit.binding.name.setText("Middle school")
        // On an existing place, the next button saves. The icon chosen earlier must survive the
        // rename.
        edit.binding.next.performClick()
        await { saved().single()["placeName"] == "Middle school" }
        assertEquals(5L, saved().single()["iconCode"])
    }

    @Test
    fun aPlaceOverlappingAnotherCantBeSaved() {
        // Home is put at the same coordinates as the phone's fix, so the add screen reports an
        // overlap and hides saving without any input.
        home(places = mapOf("home" to place("Home", 51.5072, -0.1276)))
        feature("Add a place")
        val add = Backend.open(EditMyPlace::class.java)
        await { add.binding.errorMessage.visibility == View.VISIBLE }
        assertEquals(app.getString(R.string.overlapping_circles), add.binding.errorMessage.text.toString())
        assertEquals(View.GONE, add.binding.saveButton.visibility)
    }

    @Test
    fun onlyThePlacesCreatorOrTheAdminMayChangeIt() {
        // Ravi is signed in while Asha created the place, so he sees its creator and no delete
        // button.
        home("Ravi", mapOf("home" to place("Home", 51.51, -0.1, creator = "asha-uid")))
        val edit = openFirstPlace()
        assertEquals(app.getString(R.string.place_created_by, "Asha"), edit.binding.createdBy.text.toString())
        assertFalse(edit.binding.delete.isShown)
        edit.binding.name.setText("Our home")
        edit.binding.next.performClick()
        idle()
        // The rename is refused with a dialog, and the stored name stays "Home".
        Backend.dialog(app.getString(R.string.you_can_only_manage_alerts))
        assertEquals("Home", saved().single()["placeName"])
    }

    @Test
    fun aFreeUserWithTwoPlacesIsSentToPremiumForAThird() {
        // With two places already stored, opening the add screen also starts the premium screen.
        home(places = mapOf("home" to place("Home", 51.5, -0.12), "work" to place("Work", 51.52, -0.08)))
        feature("Add a place")
        Backend.open(EditMyPlace::class.java)
        assertTrue(PremiumPurchases::class.java.name in Backend.startedScreens())
    }

    @Test
    fun aDeletedPlaceLeavesTheCircleWithItsAlerts() {
        // creatorsId is null here, and Asha, who is signed in, is the circle's admin.
        home(places = mapOf("home" to place("Home", 51.51, -0.1, creator = null)))
        // An alert stored under the place id has to go along with the place.
        db.child("GeofenceAlerts/home/$me/Arrival/ravi-uid").setValue("0")
        val tab = placesTab()
        val edit = openFirstPlace(tab)
        // The tab is covered while the edit screen is on top and brought back afterwards, so its
        // list is checked after it resumes.
        Backend.cover(tab)
        edit.binding.delete.performClick()
        idle()
        Backend.dialog(app.getString(R.string.this_will_delete_the_place_for_your_entire_circle)).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Confirming finishes the edit screen. The database and the phone's cache are then checked
        // separately.
        await { edit.isFinishing }
        assertNull(read("Geofences/$circle/home"))
        assertNull(read("GeofenceAlerts/home"))
        // The cache empties asynchronously, hence the wait.
        await { Utils.loadCachePlaces(circle).isEmpty() }
        Backend.comeBack(tab)
        assertEquals(0, tab.findViewById<RecyclerView>(R.id.placesList).adapter!!.itemCount)
    }

    /** Asha adds a place and later deletes it from the places tab: Ravi's phone watches it, then no longer. */
    @Test
    fun aPlaceAddedOrDeletedByOneMemberIsWatchedOrNoLongerOnTheOthersPhone() {
        // Pushes travel between phones in this test, so one member's change reaches the other
        // phone's cache.
        Backend.startPushes()
        // Backend.family builds the circle itself, so this test skips home() and sets circle and
        // main by hand.
        val (asha, _, family) = Backend.family()
        circle = family
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        Backend.gpsFix(51.5072, -0.1276)
        main = Backend.startMain().get()
        feature("Add a place")
        val add = Backend.open(EditMyPlace::class.java)
        add.binding.name.setText("Boathouse")
        add.binding.saveButton.performClick()
        await { saved().isNotEmpty() }
        // From here on, the backend acts as Ravi's phone.
        Backend.usePhone("Ravi")
        await { Utils.loadCachePlaces(circle).any { it.placeName == "Boathouse" } }
        // A fix at the coordinates where Boathouse was saved should put an arrival post in Asha's
        // feed.
        Backend.gpsFix(51.5072, -0.1276)
        // circleSpaces holds each member's feed, and the arrival message is matched by its exact
        // text.
        await { (read("circleSpaces/$asha") as Map<*, *>?).orEmpty().values.any { (it as Map<*, *>)["data"] == "Ravi arrived at Boathouse" } }

        Backend.usePhone("Asha")
        // Asha's main screen has to be started again after switching back to her phone.
        main = Backend.startMain().get()
        val places = placesTab().findViewById<RecyclerView>(R.id.placesList)
        // The list row's own delete control is used here, not the edit screen's.
        places.getChildAt(0).findViewById<View>(R.id.del).performClick()
        idle()
        Backend.dialog(app.getString(R.string.this_will_delete_the_place_for_your_entire_circle)).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        await { places.adapter!!.itemCount == 0 }
        Backend.usePhone("Ravi")
        // The delete reaches Ravi's phone and clears its cache.
        await { Utils.loadCachePlaces(circle).isEmpty() }
    }

    @Test
    fun eachMembersArrivalAndDepartureAlertsAreSwitchedInThePlace() {
        home(places = mapOf("home" to place("Home", 51.51, -0.1)))
        // The first row of the place's alert list should be Ravi's.
        val row = openFirstPlace().binding.recyclerView.getChildAt(0)
        assertTrue("Ravi" in Backend.texts(row))
        // Turning the switch on stores "0" under Asha's arrival alerts for Ravi and,
        // asynchronously, in the place's cached alert JSON.
        row.findViewById<SwitchCompat>(R.id.arrivalSwitch).performClick()
        idle()
        assertEquals("0", read("GeofenceAlerts/home/$me/Arrival/ravi-uid"))
        await { Utils.loadPlaceAlertJSON("home")?.contains("ravi-uid") == true }
        // A second click turns the alert off and removes the entry.
        row.findViewById<SwitchCompat>(R.id.arrivalSwitch).performClick()
        idle()
        assertNull(read("GeofenceAlerts/home/$me/Arrival/ravi-uid"))
    }

    /** Ravi's phone moves into Asha's watched place and out, then speeds past the limit she set for him. */
    @Test
    fun aMovingPhoneTellsTheWatcherOfArrivalDepartureAndSpeedButNotTheMember() {
        // Ravi signs in, so me is Ravi's uid and the watcher is "asha-uid".
        home("Ravi", mapOf("school" to place("School", 51.52, -0.08)))
        // Asha watches both Ravi's arrival at School and his departure from it.
        db.child("GeofenceAlerts/school/asha-uid/Arrival/$me").setValue("0")
        db.child("GeofenceAlerts/school/asha-uid/Departure/$me").setValue("0")
        // A 20.0 speed limit on Ravi, enabled, stored under Ravi's uid and then the watcher's.
        db.child("OverSpeedAlerts/$me/asha-uid").setValue(mapOf("uid" to me, "speedInMps" to 20.0, "alertEnabled" to true))
        // Ravi's phone keeps the limit, as when Asha's refreshOverspeed push comes.
        Refresher.refreshOverSpeedCache(me)
        // The phone must hold both the place and the speed limit before any fix is sent.
        await { Utils.loadCachePlaces(circle).isNotEmpty() && Utils.getStringValue("OverspeedJson$me", null) != null }
        fun ashasFeed() = (read("circleSpaces/asha-uid") as Map<*, *>?).orEmpty().values.map { (it as Map<*, *>)["data"] }
        // A fix at School's centre triggers the arrival.
        Backend.gpsFix(51.52, -0.08)
        await { "Ravi arrived at School" in ashasFeed() }
        // Moving away at speed 30, above the 20.0 limit, should give both a departure post and a
        // speed post.
        Backend.gpsFix(51.50, -0.12, speed = 30f)
        await { "Ravi left School" in ashasFeed() && ashasFeed().any { it.toString().startsWith("Ravi is driving at") } }
        // Nothing is written to Ravi's own feed.
        assertNull(read("circleSpaces/$me"))
    }

    @Test
    fun theDistanceToAnyPointOnTheMapOrFoundBySearch() {
        // The address shown after the drag is expected to equal this line.
        TestGeocoder.line = "Buckingham Palace, London"
        home()
        feature("Distance to anywhere")
        val distance = Backend.open(AnywhereDistanceActivity::class.java)
        Backend.gpsFix(51.5072, -0.1276)
        val map = distance.supportFragmentManager.findFragmentById(R.id.map)!!.requireView()
        // Dragging 400 pixels left moves the chosen point away from the phone, so the distance has
        // to be non-zero.
        drag(map, -400f, 0f)
        val away = distance.findViewById<TextView>(R.id.distance)
        await { away.text.endsWith("away from you") && !away.text.startsWith("0 ") }
        assertEquals("Buckingham Palace, London", distance.findViewById<TextView>(R.id.address).text.toString())

        distance.findViewById<View>(R.id.address).performClick()
        val search = Backend.open(AutocompleteActivity::class.java)
        // In the search screen's content, the first child is the query field and the second is the
        // result list.
        val form = search.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        (form.getChildAt(0) as TextView).apply { text = "Buckingham Palace" }.onEditorAction(0)
        val results = form.getChildAt(1) as ListView
        await { results.adapter.count == 1 }
        results.performItemClick(results, 0, 0)
        // Robolectric does not pass an activity result back by itself, so the search's result code
        // and intent are handed to the distance screen's pending request.
        shadowOf(distance).receiveResult(shadowOf(distance).nextStartedActivityForResult.intent, shadowOf(search).resultCode, shadowOf(search).resultIntent)
        idle()
        // The picked search result gives a distance of "1 mile".
        assertEquals(app.getString(R.string.away_from_you, "1 mile"), away.text.toString())
        // The next fix, seconds later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        // The new fix replaces the phone's position, and the distance text is worked out again as
        // "319 feet".
        Backend.fix(51.5014, -0.1405)
        assertEquals(app.getString(R.string.away_from_you, "319 feet"), away.text.toString())
    }
}
