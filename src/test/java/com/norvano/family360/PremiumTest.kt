/*
 * Exercises the premium flow under Robolectric, with PlayStore as the billing side. Each test sets
 * what checkout returns and which purchases are owned, then reads back what the app wrote under
 * Subscriptions and usersTrialInfo. Tests sign in with signIn() and open the purchase screen from
 * the main menu with premium(), then press its buttons. confirm and Backend.dialog find dialogs by
 * their text. Utils.premiumUser() is checked as the phone's own reading of the same records. The
 * trial-wall tests start from an expired trial and follow each button to the screen or intent it
 * starts.
 */
package com.norvano.family360

import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.PlayStore
import com.norvano.family360.Backend.db
import com.norvano.family360.Backend.idle
import com.norvano.family360.Backend.read
import com.norvano.family360.other.Utils
import com.norvano.family360.ui.activities.JoinCircle
import com.norvano.family360.ui.activities.LoginActivity
import com.norvano.family360.ui.activities.MainActivity
import com.norvano.family360.ui.activities.ManagePremium
import com.norvano.family360.ui.activities.PremiumPurchases
import com.norvano.family360.ui.activities.StartLimitedTrial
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
import org.robolectric.shadows.ShadowDialog
import java.util.concurrent.TimeUnit

/**
 * Premium plans on Google Play (the billing stand-in): buying, upgrading, restoring, managing, promo
 * codes, the sync at start, and the trial wall with its mails.
 */
@RunWith(RobolectricTestRunner::class)
class PremiumTest {
    /**
     * Clears the shared Backend state after every test.
     */
    @After
    fun reset() = Backend.reset()

    private lateinit var me: String
    private lateinit var main: MainActivity

    /**
     * The product ids of the annual pack, which the screen offers when no row is chosen, and of
     * the monthly family pack.
     */
    private val yearly = "yearly_premium_subscription"
    private val monthlyFamily = "monthly_family_premium_membership_family360"

    private fun signIn() {
        me = Backend.signedInUser("Asha")
        // Backend.family(me) supplies the other members of the circle Asha makes.
        Backend.circle("Family", me, Backend.family(me))
    }

    /** Opens the main screen, then premium from its menu. */
    private fun premium(): PremiumPurchases {
        // The main screen is kept in main, and premium is reached through its "Premium" menu
        // entry.
        main = Backend.startMain().get()
        Backend.menu(main, "Premium")
        return Backend.open(PremiumPurchases::class.java)
    }

    private fun plans(screen: PremiumPurchases) = screen.findViewById<RecyclerView>(R.id.rvSelectPlan)

    /** Asha's monthly family pack, bought on Google Play and recorded, with Ravi linked to it. */
    private fun monthlyFamilyPack() {
        // Google Play owns the monthly family purchase with token "monthly-token", the same token
        // the record below holds.
        PlayStore.owned += BillingClient.ProductType.SUBS to Backend.paid(monthlyFamily, "monthly-token")
        // Asha is the payee and Ravi is linked. Expiry is 20 days ahead, so the record is current
        // when the screen opens.
        db.child("Subscriptions/$me").setValue(mapOf("userId" to me, "sku" to monthlyFamily, "packType" to "monthlyFamilyPack",
            "payee" to true, "purchaseToken" to "monthly-token", "linkedPremiumAccounts" to mapOf("ravi-uid" to true),
            "expiryTime" to mapOf("updateTimeStamp" to System.currentTimeMillis() + TimeUnit.DAYS.toMillis(20))))
    }

    private fun confirm(text: String) {
        // Clicks the positive button of the dialog showing that text, then idles so its action
        // completes.
        Backend.dialog(text).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
    }

    /**
     * The texts of the most recent dialog, such as the sheet shown after a restore.
     */
    private fun lastSheetTexts() = Backend.texts(ShadowDialog.getLatestDialog().window!!.decorView)

    @Test
    fun plansFromTheMenuAndAPurchaseThatIsNotPaid() {
        signIn()
        val screen = premium()
        val texts = mutableListOf<String>()
        // The callback collects each row's texts and returns true so that every row is visited.
        Backend.rows(plans(screen)) { texts += Backend.texts(it); true }
        // Four plans with three texts each, in row order, so the list also pins the order of the
        // plans.
        assertEquals(listOf("5.99/mo", "Monthly individual", "$4.99/mo", "5.99/mo", "Monthly family", "$4.99/mo",
            "5.99/half year", "Half yearly pack for 5", "$4.99/half yr", "5.99/yr", "Annual family pack for 5", "$4.99/yr"), texts)
        var offered: String? = null
        // A checkout that returns null leaves nothing paid and only notes the product offered.
        PlayStore.checkout = { offered = it.productId; null }
        screen.binding.action.performClick()
        idle()
        // With no row chosen, the action offers the yearly product.
        assertEquals(yearly, offered)
        // An unpaid checkout leaves no record and no premium.
        assertNull(read("Subscriptions/$me"))
        assertFalse(Utils.premiumUser())
    }

    @Test
    fun aPaidFamilyPackIsRecordedAndAcknowledged() {
        signIn()
        val screen = premium()
        // Checkout pays for whatever product is offered.
        PlayStore.checkout = { Backend.paid(it.productId) }
        screen.binding.action.performClick()
        idle()
        // The paid purchase is the only one owned, and it must have been acknowledged.
        val purchase = PlayStore.owned.single().second
        assertTrue(purchase.isAcknowledged)
        assertEquals(yearly, read("Subscriptions/$me/sku"))
        assertEquals("AnnualFamilyPack", read("Subscriptions/$me/packType"))
        assertEquals(true, read("Subscriptions/$me/payee"))
        assertEquals("token-$yearly", read("Subscriptions/$me/purchaseToken"))
        // Expiry is purchase time plus 365 days. A purchase at time T expires at T +
        // 31,536,000,000 ms.
        assertEquals(purchase.purchaseTime + TimeUnit.DAYS.toMillis(365), read("Subscriptions/$me/expiryTime/updateTimeStamp"))
        assertTrue(Utils.premiumUser())
        // After paying, the manage screen is opened.
        Backend.lastStarted(ManagePremium::class.java)
    }

    @Test
    fun anUpgradeReplacesThePaidPlanForTheLinkedAccountsToo() {
        signIn()
        monthlyFamilyPack()
        val screen = premium()
        PlayStore.checkout = { Backend.paid(it.productId) }
        // Picking the annual row while the monthly pack is current turns the action into an
        // upgrade.
        Backend.tapRow(plans(screen), "Annual family pack for 5", R.id.liSelect)
        assertEquals("Upgrade subscription", screen.binding.action.text.toString())
        screen.binding.action.performClick()
        idle()
        // After the upgrade, Google Play holds only the yearly product in place of the monthly
        // one.
        assertEquals(listOf(yearly), PlayStore.owned.map { it.second.products.single() })
        assertEquals(yearly, read("Subscriptions/$me/sku"))
        // Ravi's linked record takes the new product and names Asha as its linker.
        assertEquals(yearly, read("Subscriptions/ravi-uid/sku"))
        assertEquals(me, read("Subscriptions/ravi-uid/linkersUid"))
    }

    @Test
    fun restoringRecordsOnlyWhatGooglePlayHolds() {
        signIn()
        val screen = premium()
        // With nothing owned, restoring shows "No purchases found" and grants nothing.
        screen.binding.restoreSubscription.performClick()
        confirm("Restore purchase")
        assertTrue("No purchases found" in lastSheetTexts())
        assertFalse(Utils.premiumUser())
        // An owned individual product is now there to be restored.
        PlayStore.owned += BillingClient.ProductType.SUBS to Backend.paid("remove_ads_f60")
        screen.binding.restoreSubscription.performClick()
        confirm("Restore purchase")
        assertEquals("individualPack", read("Subscriptions/$me/packType"))
        // A restored purchase is recorded with payee false.
        assertEquals(false, read("Subscriptions/$me/payee"))
        assertTrue(PlayStore.owned.single().second.isAcknowledged)
        assertTrue(Utils.premiumUser())
    }

    @Test
    fun aSubscriberManagesTheirPlanOnGooglePlay() {
        signIn()
        monthlyFamilyPack()
        val screen = premium()
        // Managing hands off to Google Play's subscriptions page for this app's package, not to a
        // screen inside the app.
        screen.binding.cancelSubscription.performClick()
        val opened = org.robolectric.Shadows.shadowOf(screen).nextStartedActivity
        assertEquals("https://play.google.com/store/account/subscriptions?package=com.norvano.family360", opened.dataString)
    }

    private fun enterPromoCode(screen: PremiumPurchases, code: String) {
        screen.binding.havePromoCode.performClick()
        idle()
        // The promo dialog is found by its "Apply code" text, and its text box is filled.
        val dialog = Backend.dialog("Apply code")
        dialog.findViewById<EditText>(R.id.editMessageBox)!!.setText(code)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
    }

    @Test
    fun promoCodesGiveFreeAccessOrAPackAndAWrongOneNothing() {
        signIn()
        // Two codes: one grants free access only, the other an annual family pack valid for 90
        // days.
        db.child("promoCodes").setValue(mapOf("a" to mapOf("code" to "FREEDAYS", "subscriptionType" to "FreeAccessOnly"),
            "b" to mapOf("code" to "FAMILY90", "subscriptionType" to "AnnualFamilyPack", "validity" to 90)))
        // A trial ending one second from now. The free-access code is expected to remove this
        // record.
        db.child("usersTrialInfo/$me/trialEndTime").setValue(System.currentTimeMillis() + 1000)
        val screen = premium()
        // "FAMILY9" is a prefix of a real code but is rejected, so the whole code must match.
        enterPromoCode(screen, "FAMILY9")
        assertTrue("Promo code is invalid" in Backend.texts(screen.window.decorView))
        assertNull(read("Subscriptions/$me"))
        // Lowercase input matches "FREEDAYS", so codes are compared without regard to case.
        enterPromoCode(screen, "freedays")
        assertNull(read("usersTrialInfo/$me"))
        // The free-access code sets the flag under its key as spelled here and writes no
        // subscription.
        assertTrue(Utils.getValue("freeFraceGiven"))
        assertNull(read("Subscriptions/$me"))
        enterPromoCode(screen, "family90")
        assertEquals("AnnualFamilyPack", read("Subscriptions/$me/packType"))
        // The order id is a fixed prefix followed by the stored code.
        assertEquals("GPA Promo FAMILY90", read("Subscriptions/$me/orderId"))
        val expiry = read("Subscriptions/$me/expiryTime/updateTimeStamp") as Long
        // A validity of 90 gives an expiry between 89 and 90 days ahead, which allows for time
        // passing during the test.
        assertTrue(expiry - System.currentTimeMillis() in TimeUnit.DAYS.toMillis(89)..TimeUnit.DAYS.toMillis(90))
        assertTrue(Utils.premiumUser())
        // The screen closes once the pack is applied.
        assertTrue(screen.isFinishing)
    }

    @Test
    fun premiumFollowsTheSubscriptionRecordAndGooglePlay() {
        signIn()
        // Premium is followed live once the main screen runs, with no purchase screen involved.
        main = Backend.startMain().get()
        assertFalse(Utils.premiumUser())
        // A record linked to another member's family pack makes Asha premium even though Google
        // Play holds nothing for her.
        db.child("Subscriptions/$me").setValue(mapOf("userId" to me, "packType" to "monthlyFamilyPack", "payee" to false, "linkersUid" to "ravi-uid"))
        idle()
        assertTrue(Utils.premiumUser())
        // Asha's own individual pack, past its recorded expiry: Google Play renews it...
        PlayStore.owned += BillingClient.ProductType.SUBS to Backend.paid("remove_ads_f60")
        // The recorded expiry is one second in the past while Google Play still holds a renewing
        // purchase.
        db.child("Subscriptions/$me").setValue(mapOf("userId" to me, "sku" to "remove_ads_f60", "packType" to "individualPack",
            "payee" to false, "expiryTime" to mapOf("updateTimeStamp" to System.currentTimeMillis() - 1000)))
        idle()
        // The sync moves the expiry more than 29 days ahead.
        assertTrue(read("Subscriptions/$me/expiryTime/updateTimeStamp") as Long > System.currentTimeMillis() + TimeUnit.DAYS.toMillis(29))
        assertTrue(Utils.premiumUser())
        // ...until it stops renewing; then it is deleted.
        PlayStore.owned[0] = BillingClient.ProductType.SUBS to Backend.paid("remove_ads_f60", renewing = false)
        // Setting the expiry in the past again triggers another check, which deletes the record
        // this time.
        db.child("Subscriptions/$me/expiryTime/updateTimeStamp").setValue(System.currentTimeMillis() - 1000)
        idle()
        assertNull(read("Subscriptions/$me"))
        assertFalse(Utils.premiumUser())
        // A family pack past its expiry that Google Play no longer holds goes, with its linked accounts' records.
        PlayStore.owned.clear()
        // Ravi's record names Asha as its linker.
        db.child("Subscriptions/ravi-uid").setValue(mapOf("userId" to "ravi-uid", "linkersUid" to me))
        monthlyFamilyPack()
        // Cleared again because monthlyFamilyPack adds an owned purchase.
        PlayStore.owned.clear()
        // Expiring the pack while nothing is owned removes Asha's record and Ravi's linked one.
        db.child("Subscriptions/$me/expiryTime/updateTimeStamp").setValue(System.currentTimeMillis() - 1000)
        idle()
        assertNull(read("Subscriptions/$me"))
        assertNull(read("Subscriptions/ravi-uid"))
        assertFalse(Utils.premiumUser())
    }

    /** Asha's trial has ended: the main screen puts up the trial wall. */
    private fun trialWall(): StartLimitedTrial {
        signIn()
        val ended = System.currentTimeMillis() - 1000
        // Both trialEndTime and RTEndTime are one second past, so the main screen opens the wall.
        db.child("usersTrialInfo/$me").setValue(mapOf("trialEndTime" to ended, "RTEndTime" to ended))
        Backend.startMain()
        return Backend.open(StartLimitedTrial::class.java)
    }

    @Test
    fun theTrialWallOffersEachWayOnAndLeavesOnceASubscriptionIsRecorded() {
        // A mail component is registered for SENDTO with mailto and for SEND, so mail intents
        // resolve directly, without a chooser.
        val mail = ComponentName("com.example.mail", "com.example.mail.Compose")
        shadowOf(RuntimeEnvironment.getApplication().packageManager).apply {
            addActivityIfNotPresent(mail)
            addIntentFilterForActivity(mail, IntentFilter(Intent.ACTION_SENDTO).apply { addDataScheme("mailto"); addCategory(Intent.CATEGORY_DEFAULT) })
            addIntentFilterForActivity(mail, IntentFilter(Intent.ACTION_SEND).apply { addCategory(Intent.CATEGORY_DEFAULT) })
        }
        val wall = trialWall()
        assertEquals("Trial expired", wall.binding.heading.text.toString())
        wall.binding.activateFamilyPack.performClick()
        // The family pack button opens premium with activateFamilyPack set.
        assertTrue(Backend.lastStarted(PremiumPurchases::class.java).getBooleanExtra("activateFamilyPack", false))
        wall.binding.joinCircleBtn.performClick()
        Backend.lastStarted(JoinCircle::class.java)
        // "Later" starts a request mail whose text carries the user's uid.
        wall.binding.later.performClick()
        val request = shadowOf(wall).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, request.action)
        assertEquals("Request limited free access", request.getStringExtra(Intent.EXTRA_SUBJECT))
        assertTrue("Ticket: $me" in request.getStringExtra(Intent.EXTRA_TEXT)!!)
        wall.binding.contactSupport.performClick()
        assertEquals("Query with premium purchase", shadowOf(wall).nextStartedActivity.getStringExtra(Intent.EXTRA_SUBJECT))
        // Once a subscription is recorded, the wall returns to the main screen and closes.
        db.child("Subscriptions/$me").setValue(mapOf("userId" to me, "packType" to "individualPack"))
        idle()
        assertTrue(Utils.premiumUser())
        Backend.lastStarted(MainActivity::class.java)
        assertTrue(wall.isFinishing)
    }

    @Test
    fun withoutAMailAppSupportIsOfferedEveryMailClientAndTheWallDeletesData() {
        // No mail component is registered here, so contacting support first shows a dialog and
        // then a chooser.
        val wall = trialWall()
        wall.binding.contactSupport.performClick()
        confirm("No email app was found on this phone. Set one up to write to us.")
        val chooser = shadowOf(wall).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps a mail intent with the same subject as the direct case.
        assertEquals("Query with premium purchase", chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_SUBJECT))
        wall.binding.deleteMyData.performClick()
        // Deleting data removes the user's record and returns to login.
        confirm("This deletes your account, your circles and your location history for good. Continue?")
        assertNull(read("UsersInfo/$me"))
        Backend.lastStarted(LoginActivity::class.java)
        assertTrue(wall.isFinishing)
    }
}
