/*
 * Robolectric tests that drive the operators' screens against Backend's database and read results
 * back by path. Each test signs in as the operator, opens a screen through launch, clicks through
 * it, and waits with idle or await for writes to land. One test switches phones with usePhone to
 * see a grant reach the other user's device. Pushes start before each test, and Backend is reset
 * after each.
 */
package com.norvano.family360

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.norvano.family360.Backend.await
import com.norvano.family360.Backend.db
import com.norvano.family360.Backend.idle
import com.norvano.family360.Backend.read
import com.norvano.family360.Backend.usePhone
import com.norvano.family360.other.TempActivity
import com.norvano.family360.other.UserValidation
import com.norvano.family360.other.Utils
import com.norvano.family360.ui.activities.AdminScreen
import com.norvano.family360.ui.activities.GiveFreeAccess
import com.norvano.family360.ui.activities.SubscribersList
import com.norvano.family360.ui.fragments.CircleMap
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.LocalDate
import java.time.format.DateTimeFormatter

/** The operators' screens, reached by their manifest entries: subscribers, free access, user tools and the debug screen. */
@RunWith(RobolectricTestRunner::class)
class AdminTest {
    @Before
    fun start() = Backend.startPushes()

    @After
    fun reset() = Backend.reset()

    /** Starts the screen as the system does from its manifest entry. */
    private fun <T : Activity> launch(type: Class<T>): T {
        val app = RuntimeEnvironment.getApplication()
        app.startActivity(Intent(app, type).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        return Backend.open(type)
    }

    /**
     * Finds the dialog showing text, presses its positive button and lets pending work finish
     * before anything is asserted.
     */
    private fun confirm(text: String) {
        Backend.dialog(text).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
    }

    /**
     * Builds a subscription record for the screens to read; linked maps linked account uids to
     * true and is null unless given.
     */
    private fun subscription(uid: String, name: String, linked: Map<String, Boolean>? = null) = mapOf("userId" to uid, "userName" to name,
        "packType" to "monthlyFamilyPack", "orderId" to "GPA Manual Order", "originalJson" to "{}", "linkedPremiumAccounts" to linked,
        "purchaseTime" to mapOf("updateTimeStamp" to System.currentTimeMillis()))

    @Test
    fun subscribersAreListedSearchedAddedAndDeleted() {
        Backend.signedInUser("Operator")
        db.child("Subscriptions/meera-uid").setValue(subscription("meera-uid", "Meera"))
        db.child("Subscriptions/omar-uid").setValue(subscription("omar-uid", "Omar", mapOf("lina-uid" to true)))
        // The third record is a linked account: it repeats the linker's uid and name and points
        // back through linkersUid, so the list shows three rows with one name twice.
        db.child("Subscriptions/lina-uid").setValue(subscription("omar-uid", "Omar") + ("linkersUid" to "omar-uid"))
        launch(AdminScreen::class.java).binding.seeSubscribers.performClick()
        val list = Backend.open(SubscribersList::class.java)
        fun rows() = (0 until list.listView.adapter.count).map { list.listView.adapter.getView(it, null, list.listView) }
        assertEquals(listOf("Meera", "Omar", "Omar"), rows().map { it.findViewById<TextView>(R.id.name).text.toString() }.sorted())

        list.binding.addSubscription.performClick()
        val sheet = ShadowDialog.getLatestDialog()
        sheet.findViewById<EditText>(R.id.editTextUID).setText("zoya-uid")
        sheet.findViewById<EditText>(R.id.enterUserName).setText("Zoya")
        sheet.findViewById<EditText>(R.id.enterUserEmail).setText("zoya@mail.example")
        sheet.findViewById<View>(R.id.yearlyPack).performClick()
        // Saving with the yearly pack selected writes the annual pack type and a payee flag, and
        // the list grows from three rows to four.
        sheet.findViewById<View>(R.id.button2).performClick()
        idle()
        assertEquals("AnnualFamilyPack", read("Subscriptions/zoya-uid/packType"))
        assertEquals(true, read("Subscriptions/zoya-uid/payee"))
        assertEquals(4, list.listView.adapter.count)

        list.binding.searchUid.setText("omar-uid")
        list.binding.searchUid.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        idle()
        assertEquals("Omar", list.binding.singleItem.root.findViewById<TextView>(R.id.name).text.toString())
        list.binding.singleItem.root.findViewById<View>(R.id.delete).performClick()
        confirm("Do you really want to delete the subscription?")
        // Deleting the linker's subscription also removes the record of the account it links.
        assertNull(read("Subscriptions/omar-uid"))
        assertNull(read("Subscriptions/lina-uid"))

        rows().first { it.findViewById<TextView>(R.id.name).text.toString() == "Meera" }.findViewById<View>(R.id.delete).performClick()
        confirm("Do you really want to delete the subscription?")
        assertNull(read("Subscriptions/meera-uid"))
        // After both deletions, only the subscription added through the sheet is left.
        assertEquals(listOf("Zoya"), rows().map { it.findViewById<TextView>(R.id.name).text.toString() })
    }

    @Test
    fun freeAccessEndsATrialOnTheUsersOwnPhone() {
        // The user's phone first records an ended trial; the operator then grants free access from
        // a second phone.
        usePhone("Ravi")
        val ravi = Backend.signedInUser("Ravi")
        Backend.circle("Home", ravi, mapOf(ravi to ("Ravi" to Backend.location(51.5155, -0.0922))))
        db.child("usersTrialInfo/$ravi").setValue(mapOf("trialEndTime" to System.currentTimeMillis() - 1000))
        Backend.startMain()
        assertTrue(UserValidation.trialEnded())
        usePhone("Operator")
        Backend.signedInUser("Operator")
        launch(AdminScreen::class.java).binding.giveFreeAccess.performClick()
        val users = Backend.open(GiveFreeAccess::class.java)
        Backend.tapRow(users.findViewById(R.id.listView), "Ravi", R.id.toggle)
        // The operator's phone must have stored cachedFcmOAuthToken before the trial record is
        // checked.
        await { Utils.getStringValue("cachedFcmOAuthToken", null) != null }
        assertNull(read("usersTrialInfo/$ravi"))
        usePhone("Ravi")
        // Back on the user's phone, the freeFraceGiven flag must arrive before the trial counts as
        // not ended.
        await { Utils.getValue("freeFraceGiven") }
        assertFalse(UserValidation.trialEnded())
    }

    @Test
    fun theUserToolsActOnTheIdTypedIn() {
        val me = Backend.signedInUser("Operator")
        val circle = Backend.circle("Family", me, Backend.family(me))
        val admin = launch(AdminScreen::class.java)
        admin.binding.getUserInfo.performClick()
        // An empty id is refused with a toast before any lookup.
        assertEquals("Enter an id", ShadowToast.getTextOfLatestToast())
        admin.binding.userInput.setText("ravi-uid")
        admin.binding.getUserInfo.performClick()
        idle()
        // The info dialog lists the user's record as key=value text.
        assertTrue(Backend.texts(ShadowDialog.getLatestDialog().window!!.decorView).any { "userName=Ravi" in it })

        // Thirty-two consecutive dates are stored, and deletion must leave the latest thirty by
        // dropping the two earliest.
        val days = (1..32).map { LocalDate.of(2026, 11, 1).plusDays(it.toLong()).format(DateTimeFormatter.ofPattern(CircleMap.DATE_FORMAT)) }
        db.child("userLocationHistory/ravi-uid/dates").setValue(days.associateWith { it })
        admin.binding.deleteLocationHistory.performClick()
        await { (read("userLocationHistory/ravi-uid/dates") as Map<*, *>).keys == days.drop(2).toSet() }

        // Removing the membership map sets up the case that fix user data must restore.
        db.child("UsersInfo/ravi-uid/isAMemberOfCircles").setValue(null)
        admin.binding.fixUserData.performClick()
        await { read("UsersInfo/ravi-uid/isAMemberOfCircles/$circle") == circle }

        // For the admin reset, the id field holds the circle id and the second field holds the new
        // admin uid.
        admin.binding.userInput.setText(circle)
        admin.binding.newAdminUid.setText("ravi-uid")
        admin.binding.resetAdmin.performClick()
        await { read("circleInfo/$circle/adminUid") == "ravi-uid" }
    }

    @Test
    fun theDebugScreenFixesAUsersCirclesAndRefusesAShortId() {
        val me = Backend.signedInUser("Operator")
        val circle = Backend.circle("Family", me, Backend.family(me))
        db.child("UsersInfo/$me/isAMemberOfCircles").setValue(null)
        val debug = launch(TempActivity::class.java)
        debug.binding.userIdInput.setText("ravi-uid")
        debug.binding.confirm.performClick()
        // The first id is refused with this toast; the signed-in user's own id is accepted next.
        assertEquals("Incorrect uid", ShadowToast.getTextOfLatestToast())
        debug.binding.userIdInput.setText(me)
        debug.binding.confirm.performClick()
        // Once the fix has run, the log shows the user id map and the membership entry is back.
        await { debug.binding.logs.text.toString() == "{userId=$me}" }
        assertEquals(circle, read("UsersInfo/$me/isAMemberOfCircles/$circle"))
    }
}
