/*
 * Drives the app's menu through Robolectric against a test backend, signing in as the circle's
 * admin or as a plain member, tapping rows and dialogs, and then reading the stored records back.
 * menuOf seeds a two-member circle with an invite code and opens the menu. The helpers find
 * whichever fragment is on screen and its list, so each tap acts on the current screen. The fields
 * me, circle and main are set by menuOf or by a test's own setup, and the helpers read them
 * afterwards. Premium tests seed subscription records and stub the store checkout before linking
 * accounts.
 */
package com.norvano.family360

import android.content.DialogInterface
import android.os.PowerManager
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.PlayStore
import com.google.firebase.auth.FirebaseAuth
import com.norvano.family360.Backend.db
import com.norvano.family360.Backend.idle
import com.norvano.family360.Backend.read
import com.norvano.family360.other.Utils
import com.norvano.family360.ui.activities.CreateOrJoinCircle
import com.norvano.family360.ui.activities.LoginActivity
import com.norvano.family360.ui.activities.MainActivity
import com.norvano.family360.ui.activities.ManagePremium
import com.norvano.family360.ui.activities.PremiumPurchases
import com.norvano.family360.ui.fragments.CircleSettings
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The menu: circles list, circle settings, the admin's members list, a circle member's family pack and buying it more links, deleting one's data, help. */
@RunWith(RobolectricTestRunner::class)
class MenuTest {
    /**
     * Runs after every test so that stored records, sign-in and screens from one test do not leak
     * into the next.
     */
    @After
    fun reset() = Backend.reset()

    /**
     * The uid of the signed-in user, assigned by menuOf or by a test's own setup before any helper
     * reads it.
     */
    private lateinit var me: String
    /**
     * Id of the "Family" circle that menuOf creates; the tests build record paths from it.
     */
    private lateinit var circle: String
    private lateinit var main: MainActivity

    /** Signs in [name] as a member of "Family" (made by Asha, its admin, with Ravi) and opens the menu. */
    private fun menuOf(name: String = "Asha") {
        // Only the signed-in name gets a real uid from signedInUser, stored in me. The other
        // member keeps a fixed uid such as "ravi-uid", so tests can address that member's records
        // by a literal path.
        val asha = if (name == "Asha") Backend.signedInUser("Asha").also { me = it } else "asha-uid"
        val ravi = if (name == "Ravi") Backend.signedInUser("Ravi").also { me = it } else "ravi-uid"
        circle = Backend.circle("Family", me, mapOf(asha to ("Asha" to Backend.location(51.5072, -0.1276)),
            ravi to ("Ravi" to Backend.location(51.5155, -0.0922))))
        // Stores the invite code both ways: under the circle's info, and as a circleMap entry from
        // code to circle id. The code-change test checks that the second one moves to the new
        // code.
        db.child("circleInfo/$circle/randomIdentifier").setValue("K7M2QX")
        db.child("circleMap/K7M2QX").setValue(circle)
        main = Backend.startMain().get()
        Backend.menu(main)
    }

    /**
     * The nav host's newest child fragment is taken to be the screen in view. Every helper below
     * works on it, so a tap that changes screens also changes what list() returns next.
     */
    private fun shown(): Fragment = main.navHostFragment.childFragmentManager.fragments.last()

    private fun list() = shown().requireView().findViewById<RecyclerView>(R.id.list)

    private fun rows(each: (View) -> Boolean) = Backend.rows(list(), each)

    /** Taps the row of the list on screen that shows the text. */
    private fun tapRow(text: String, control: Int? = null) = Backend.tapRow(list(), text, control)

    /**
     * Reaches settings through the menu row. The cast throws if the tap leads anywhere other than
     * CircleSettings.
     */
    private fun settings(): CircleSettings {
        tapRow("Circle settings")
        return shown() as CircleSettings
    }

    /**
     * Looks up the open dialog by its message text and presses its positive button. The test fails
     * at this step if no dialog with that text is showing.
     */
    private fun confirm(text: String) {
        Backend.dialog(text).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
    }

    @Test
    fun circlesListOpensTheSettingsOfTheCircleTapped() {
        menuOf()
        // Adds a second circle with selected = false, so "Family" stays current and only the tap
        // on "Work" can switch settings to it.
        val work = Backend.circle("Work", me, mapOf(me to ("Asha" to Backend.location(51.5, -0.1))), selected = false)
        tapRow("My circles")
        tapRow("Work")
        val settings = shown() as CircleSettings
        assertEquals(work, settings.selectedCircleId)
        assertEquals("Work", settings.binding.displayCircleName.text.toString())
    }

    @Test
    fun adminRenamesTheCircleAndGetsANewInviteCode() {
        menuOf()
        val settings = settings()
        assertEquals("K7M2QX", settings.binding.displayCircleCode.text.toString())
        settings.binding.editCircleName.performClick()
        idle()
        Backend.dialog("Change now").findViewById<EditText>(R.id.dialog_enter_circle_name)!!.setText("Home team")
        confirm("Change now")
        assertEquals("Home team", settings.binding.displayCircleName.text.toString())
        // The new name is read from the other member's groupsOwnedByUsers copy, so a rename has to
        // reach every member's record and not only circleInfo.
        assertEquals("Home team", read("groupsOwnedByUsers/ravi-uid/$circle/groupName"))

        // Regenerating the code needs no confirmation. The new code must map to the circle, and
        // the old circleMap key must be gone so that it no longer joins anyone.
        settings.binding.editCircleCode.performClick()
        idle()
        val code = settings.binding.displayCircleCode.text.toString()
        assertNotEquals("K7M2QX", code)
        assertEquals(circle, read("circleMap/$code"))
        assertNull(read("circleMap/K7M2QX"))
    }

    @Test
    fun onlyTheAdminMayRenameTheCircle() {
        menuOf("Ravi")
        settings().binding.editCircleName.performClick()
        idle()
        // Ravi is not the admin, so the refusal dialog is expected and the stored name stays
        // "Family".
        Backend.dialog("Unable to change the circle name")
        assertEquals("Family", read("circleInfo/$circle/groupName"))
    }

    @Test
    fun stoppingSharingHidesTheMemberFromTheCircleUntilStartedAgain() {
        menuOf("Ravi")
        val settings = settings()
        // Sharing starts switched on. Turning it off asks for confirmation, while turning it back
        // on below does not.
        assertTrue(settings.binding.toggleButton.isChecked)
        settings.binding.toggleButton.performClick()
        idle()
        confirm("Stop sharing your location?")
        // Stopping sharing removes the member from the circle's member list and removes the circle
        // from the member's own isAMemberOfCircles.
        assertNull(read("populateMemberListNavigation/$circle/$me"))
        assertNull(read("UsersInfo/$me/isAMemberOfCircles/$circle"))
        assertFalse(settings.binding.toggleButton.isChecked)

        settings.binding.toggleButton.performClick()
        idle()
        // Sharing again writes the member's entry back with the user name, so the member shows in
        // the circle again.
        assertEquals("Ravi", (read("populateMemberListNavigation/$circle/$me") as Map<*, *>)["userName"])
        assertTrue(settings.binding.toggleButton.isChecked)
    }

    @Test
    fun memberLeavesTheCircle() {
        menuOf("Ravi")
        settings().binding.leaveCircle.performClick()
        idle()
        confirm("Do you want to leave circle")
        assertNull(read("groupsOwnedByUsers/$me/$circle"))
        assertNull(read("populateMemberListNavigation/$circle/$me"))
        // After Ravi leaves, only the admin's uid remains in the member list.
        assertEquals(setOf("asha-uid"), (read("populateMemberListNavigation/$circle") as Map<*, *>).keys)
    }

    @Test
    fun adminHandsTheAdminRoleToAMember() {
        menuOf()
        settings().binding.editCircleAdminName.performClick()
        idle()
        tapRow("Ravi")
        confirm("Do you really want to change the admin")
        assertEquals("ravi-uid", read("circleInfo/$circle/adminUid"))
        // The admin's own groupsOwnedByUsers entry now names Ravi as owner, and the app returns to
        // the settings screen, not the member picker.
        assertEquals("Ravi", read("groupsOwnedByUsers/$me/$circle/groupOwner"))
        assertTrue(shown() is CircleSettings)
    }

    @Test
    fun adminRemovesAMember() {
        menuOf()
        settings().binding.removeMembers.performClick()
        idle()
        tapRow("Ravi")
        confirm("Remove member")
        assertNull(read("groupsOwnedByUsers/ravi-uid/$circle"))
        // Removal also clears the removed member's currentUsersCircle, not just the membership
        // records.
        assertNull(read("currentUsersCircle/ravi-uid"))
        assertEquals(setOf(me), (read("populateMemberListNavigation/$circle") as Map<*, *>).keys)
    }

    @Test
    fun adminDeletesTheCircleForEveryone() {
        menuOf()
        settings().binding.deleteCircle.performClick()
        idle()
        confirm("This deletes the circle for all of its members. Continue?")
        assertNull(read("circleInfo/$circle"))
        assertNull(read("circleMap/K7M2QX"))
        // Ravi had only this circle, so the whole groupsOwnedByUsers node of that uid is expected
        // to vanish.
        assertNull(read("groupsOwnedByUsers/ravi-uid"))
        assertNull(read("populateMemberListNavigation/$circle"))
        // After deletion MainActivity is restarted with the "rms" extra set. Starting it again
        // leads to CreateOrJoinCircle, because the user is left with no circle.
        assertTrue(Backend.lastStarted(MainActivity::class.java).getBooleanExtra("rms", false))
        Backend.startMain()
        assertTrue(CreateOrJoinCircle::class.java.name in Backend.startedScreens())
    }

    @Test
    fun deletingAllDataTakesTheUserOutOfTheirCirclesButKeepsTheTrial() {
        menuOf("Ravi")
        // Seeds a trial end time so the test can check that deleting one's data leaves it
        // untouched.
        db.child("usersTrialInfo/$me/trialEndTime").setValue(12345L)
        tapRow("Delete all my data")
        confirm("This deletes your account, your circles and your location history for good. Continue?")
        // The same question is confirmed twice, so deletion is expected to ask it a second time
        // before going ahead.
        confirm("This deletes your account, your circles and your location history for good. Continue?")
        assertTrue(LoginActivity::class.java.name in Backend.startedScreens())
        assertNull(read("UsersInfo/$me"))
        assertNull(read("groupsOwnedByUsers/$me"))
        assertNull(read("populateMemberListNavigation/$circle/$me"))
        assertEquals(12345L, read("usersTrialInfo/$me/trialEndTime"))
        assertNull(FirebaseAuth.getInstance().currentUser)
        assertNull(Utils.currentSelectedCircle())
    }

    @Test
    fun helpListsWhatTrackingLacksAndLeadsToItsFix() {
        menuOf("Ravi")
        // Listing the circle under unsharingLocationCirclesList, together with battery saver on,
        // brings up exactly the two problems the help list must show.
        db.child("UsersInfo/$me/unsharingLocationCirclesList/$circle").setValue(circle)
        shadowOf(main.getSystemService(PowerManager::class.java)).setIsPowerSaveMode(true)
        tapRow("Help and diagnosis")
        val titles = ArrayList<String>()
        rows { titles.add(it.findViewById<TextView>(R.id.title).text.toString()) }
        assertTrue(titles.toString(), "Battery saver" in titles && "Location sharing with the circle" in titles)
        assertFalse(titles.toString(), "Update frequency" in titles || "Notifications" in titles)
        // Taps the action control of that row, not the row itself. It must open the settings of
        // the circle that is not sharing.
        tapRow("Location sharing with the circle", R.id.action)
        assertEquals(circle, (shown() as CircleSettings).selectedCircleId)
    }

    /** Ravi's paid family pack, running until [expiry], as the app records a purchase that Google Play reports. */
    private fun raviPaysForAFamilyPack(expiry: Long) = db.child("Subscriptions/ravi-uid").setValue(mapOf("userId" to "ravi-uid",
        "sku" to "yearly_premium_subscription", "packType" to "familyPack", "payee" to true,
        "expiryTime" to mapOf("updateTimeStamp" to expiry)))

    /**
     * Opens Premium from the menu, asks to check for a family pack, confirms, and returns the
     * premium screen for later checks.
     */
    private fun checkFamilyPack(): PremiumPurchases {
        tapRow("Premium")
        val premium = Backend.open(PremiumPurchases::class.java)
        premium.binding.checkFamilyPack.performClick()
        idle()
        confirm("I have a family pack")
        return premium
    }

    @Test
    fun memberJoinsTheRunningFamilyPackOfAnotherMember() {
        menuOf()
        // The pack runs one more day (86,400,000 ms), so it counts as active.
        raviPaysForAFamilyPack(System.currentTimeMillis() + 86_400_000)
        checkFamilyPack()
        confirm("Premium payee found")
        Backend.dialog("Successfully subscribed")
        // Linking is stored both ways: the member's subscription names the payee in linkersUid,
        // and the payee's linkedPremiumAccounts marks the member true.
        assertEquals("ravi-uid", read("Subscriptions/$me/linkersUid"))
        assertEquals(true, read("Subscriptions/ravi-uid/linkedPremiumAccounts/$me"))
        assertTrue(Utils.premiumUser())
    }

    @Test
    fun aFamilyPackThatRanOutLinksNobody() {
        menuOf()
        // The pack expired one second ago, so no member is offered as payee and nothing is written
        // for the signed-in user.
        raviPaysForAFamilyPack(System.currentTimeMillis() - 1000)
        val premium = checkFamilyPack()
        Backend.dialog("No member has premium pack")
        assertNull(read("Subscriptions/$me"))
        assertFalse(Utils.premiumUser())
        assertEquals(premium.getString(R.string.upgrade_to_prem), premium.binding.label.text.toString())
    }

    @Test
    fun aFamilyPackLinksNoAccountOutsideThePayeesCircles() {
        raviPaysForAFamilyPack(System.currentTimeMillis() + 86_400_000)
        // Gives Ravi a circle that the stranger is not in, so sharing no circle with the payee is
        // the only reason left to refuse the link.
        db.child("groupsOwnedByUsers/ravi-uid/other-circle/groupName").setValue("Ravi's")
        val stranger = Backend.signedInUser("Meera")
        Backend.circle("Own", stranger, mapOf(stranger to ("Meera" to Backend.location(51.5, -0.1))))
        main = Backend.startMain().get()
        Backend.menu(main, "Premium")
        // Calls addSubscription directly rather than through the dialogs, as though the stranger
        // had picked Ravi as payee.
        Backend.open(PremiumPurchases::class.java).addSubscription("ravi-uid", "Ravi")
        idle()
        assertNull(read("Subscriptions/$stranger"))
        assertNull(read("Subscriptions/ravi-uid/linkedPremiumAccounts"))
        assertFalse(Utils.premiumUser())
        // The latest toast is passed as the assertion message, so a failure prints what was
        // actually shown.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("Unable to link"))
    }

    /** Asha's own running family pack, and the screen where she links members to it. */
    private fun manageFamilyPack(links: Int? = null): ManagePremium {
        // The optional cap on linked accounts is written before the subscription, so the manage
        // screen sees both when it opens.
        menuOf()
        if (links != null) db.child("maxLinkedPremiumAccounts/$me").setValue(links)
        db.child("Subscriptions/$me").setValue(mapOf("userId" to me, "sku" to "yearly_premium_subscription", "packType" to "familyPack",
            "payee" to true, "expiryTime" to mapOf("updateTimeStamp" to System.currentTimeMillis() + 86_400_000)))
        tapRow("Premium")
        // The premium screen's action button leads the payee of a running family pack to
        // ManagePremium.
        Backend.open(PremiumPurchases::class.java).binding.action.performClick()
        return Backend.open(ManagePremium::class.java)
    }

    private fun tapLink(screen: ManagePremium) {
        // The first row must be Ravi's; otherwise the taps below would toggle someone else.
        val row = screen.binding.recyclerView.getChildAt(0)
        assertEquals("Ravi", row.findViewById<TextView>(R.id.name).text.toString())
        // A finger's tap: the switch is pressed while it toggles.
        row.findViewById<SwitchCompat>(R.id.toggle).apply { isPressed = true; performClick(); isPressed = false }
        idle()
    }

    @Test
    fun payeeLinksAndUnlinksACircleMember() {
        // The first tap links Ravi to the payee. The second tap removes Ravi's subscription and
        // the payee's linkedPremiumAccounts completely.
        val screen = manageFamilyPack()
        tapLink(screen)
        assertEquals(me, read("Subscriptions/ravi-uid/linkersUid"))
        tapLink(screen)
        assertNull(read("Subscriptions/ravi-uid"))
        assertNull(read("Subscriptions/$me/linkedPremiumAccounts"))
    }

    @Test
    fun aFullFamilyPackLinksMoreOnceMoreLinksArePaidFor() {
        // With a cap of 0 the first tap links nobody and the cap stays 0.
        val screen = manageFamilyPack(links = 0)
        tapLink(screen)
        assertNull(read("Subscriptions/ravi-uid"))
        assertEquals(0L, read("maxLinkedPremiumAccounts/$me"))
        // Stubs the store checkout so that buying any product is reported as paid for that product
        // id.
        PlayStore.checkout = { Backend.paid(it.productId) }
        tapLink(screen)
        // The purchase raises the cap from 0 to 1 and leaves no owned product behind. The third
        // tap can then link Ravi.
        assertEquals(1L, read("maxLinkedPremiumAccounts/$me"))
        assertTrue(PlayStore.owned.isEmpty())
        tapLink(screen)
        assertEquals(me, read("Subscriptions/ravi-uid/linkersUid"))
    }
}
