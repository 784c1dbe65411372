/*
 * Shows the trial or trial-expired screen and routes the user to premium purchase, circle joining,
 * support or data deletion. onCreate hides the optional controls and wires the basic buttons, and
 * when the changeTrialScreenData extra is true, changeViews re-labels the screen and shows those
 * controls. changeViews also attaches a database listener on the user's Subscriptions entry, kept
 * in ref and listener so onStop can detach it. Incoming Firebase dynamic links are checked on both
 * creation and new intents, and can open a circle-join or safety screen on top of this one.
 */
package com.norvano.family360.ui.activities

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.google.firebase.dynamiclinks.PendingDynamicLinkData
import com.google.firebase.dynamiclinks.ktx.dynamicLinks
import com.google.firebase.ktx.Firebase
import com.norvano.family360.R
import com.norvano.family360.dataModels.ModelSubscription
import com.norvano.family360.databinding.FreeTrialBinding
import com.norvano.family360.other.Constants
import com.norvano.family360.other.SafetyUtils
import com.norvano.family360.other.UserValidation
import com.norvano.family360.other.Utils
import com.norvano.family360.repository.apiClient.Presenter

class StartLimitedTrial : AppCompatActivity() {

    val TAG = StartLimitedTrial::class.java.simpleName
    lateinit var binding: FreeTrialBinding
    /**
     * Set together with listener only by changeViews; both stay null in the plain trial mode, so
     * onStop then does nothing.
     */
    var ref: DatabaseReference? = null
    var listener: ValueEventListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The extra defaults to false, so callers that omit it get the plain trial screen.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_start_limited_trial)
        val intent = intent
        val changeTrialScreenData = intent.getBooleanExtra("changeTrialScreenData", false)
        // These controls start hidden and are only shown again by changeViews.
        binding.deleteMyData.visibility = View.GONE
        binding.joinCircleBtn.visibility = View.GONE
        binding.activateFamilyPack.visibility = View.GONE
        binding.activateFamilyPackTv.visibility = View.GONE
        binding.joinCircleHelpTv.visibility = View.GONE
        binding.getPremium.setOnClickListener {
            startActivity(Intent(this, PremiumPurchases::class.java))
            finish()
        }
        binding.later.setOnClickListener {
            finish()
        }
        // This must run after the later button's listener is set, because changeViews replaces
        // that listener with the access-request action.
        if (changeTrialScreenData) {
            changeViews()
        }
        binding.contactSupport.setOnClickListener {
            Utils.sendSupportEmail(this, "Query with premium purchase")
        }
        binding.dismiss.setOnClickListener {
            finish()
        }
        // onNewIntent repeats this check, so a link delivered while the activity is already open
        // is still handled.
        checkDynamicDeepLink(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        checkDynamicDeepLink(intent)
    }

    override fun onStop() {
        super.onStop()
        // Detaching is needed only when changeViews registered a subscription listener; otherwise
        // both fields are null and nothing is removed.
        listener?.let { l ->
            ref?.let { r ->
                r.removeEventListener(l)
            }
        }
    }

    /**
     * Switches the screen to its trial-ended form: new texts, extra help and family-pack buttons,
     * a join-circle button, and a data-deletion option.
     */
    private fun changeViews() {
        binding.joinCircleBtn.visibility = View.VISIBLE
        binding.joinCircleBtn.setOnClickListener {
            startActivity(Intent(this, JoinCircle::class.java))
        }
        binding.later.text = getString(R.string.request_limited_free_access)
        binding.later.setOnClickListener {
            UserValidation.sendRequestEmail(this)
            showMessage()
        }
        binding.heading.text = getString(R.string.trial_expired)
        binding.subText.text = getString(R.string.trial_ended_sub_text)
        binding.alreadyPaidHelp.visibility = View.VISIBLE
        binding.alreadyPaid.visibility = View.VISIBLE
        binding.activateFamilyPack.visibility = View.VISIBLE
        binding.activateFamilyPackTv.visibility = View.VISIBLE
        binding.joinCircleHelpTv.visibility = View.VISIBLE
        binding.alreadyPaid.text = getString(R.string.tap_on_get_premium_button_and_then_restore_purchase)
        binding.alreadyPaidHelp.setOnClickListener {
            UserValidation.openLink(this, "https://www.app-support.example/premqueries")
        }
        // The text view and the button open the same purchase screen with the family-pack flag.
        binding.activateFamilyPack.setOnClickListener {
            val premIntent = Intent(this, PremiumPurchases::class.java)
            premIntent.putExtra("activateFamilyPack", true)
            startActivity(premIntent)
        }
        binding.activateFamilyPackTv.setOnClickListener {
            val premIntent = Intent(this, PremiumPurchases::class.java)
            premIntent.putExtra("activateFamilyPack", true)
            startActivity(premIntent)
        }
        binding.deleteMyData.visibility = View.VISIBLE
        binding.deleteMyData.setOnClickListener {
            val auth = FirebaseAuth.getInstance()
            // Without a signed-in user this skips the confirmation and opens login, and this
            // screen stays open.
            auth.currentUser?.uid?.let { uiId ->
                UserValidation.showAlert(
                    this,
                    getString(R.string.delete_all_data),
                    getString(R.string.delete_data_confirmation)
                ) { confirmed ->
                    if (confirmed) {
                        // Only after deletion reports back does the user land on login and this
                        // screen close.
                        UserValidation.deleteUserData(uiId) {
                            startActivity(Intent(this, LoginActivity::class.java))
                            finish()
                        }
                    }
                }
            } ?: apply {
                startActivity(Intent(this, LoginActivity::class.java))
            }
        }
        // Falls back to the locally saved uid when Firebase has no signed-in user
        (FirebaseAuth.getInstance().uid ?: Utils.getSavedUid())?.let {
            // The listener watches Subscriptions/<uid>; any non-null subscription record marks the
            // user premium and sends them to MainActivity, closing this screen.
            val db = FirebaseDatabase.getInstance().reference.child("Subscriptions")
            ref = db.child(Utils.getUid())
            listener = Presenter.taskForContinuousData(ref!!, ModelSubscription::class.java) { response, _ ->
                println("The response is $response and reference is ${ref.toString()}")
                response?.let {
                    Utils.markPremium()
                    Intent(this, MainActivity::class.java).also { intent ->
                        startActivity(intent)
                    }
                    finish()
                }
            }
        } ?: kotlin.run {
            Toast.makeText(
                this,
                "You are currently logged out of Family360, please login again or uninstall and reinstall the app",
                Toast.LENGTH_LONG
            ).show()
            startActivity(Intent(this, LoginActivity::class.java))
        }
    }

    /**
     * The listeners are tied to this activity, so they are not called after it stops.
     */
    private fun checkDynamicDeepLink(intent: Intent){
            Firebase.dynamicLinks
                .getDynamicLink(intent)
                .addOnSuccessListener(this) { pendingdd: PendingDynamicLinkData? ->
                    var deepLink: Uri? = pendingdd?.link
                    "The deep link is $deepLink and ${deepLink?.pathSegments}"
                    deepLink?.let {
                        // Path segments are matched exactly, and when a link holds both, "wom"
                        // wins over "joinCircle".
                        if(it.pathSegments.contains("wom")){
                            SafetyUtils.openWOMActivity(this, it)
                        }else if(it.pathSegments.contains("joinCircle")){
                            openJoinCircleScreen(it)
                        }
                    }

                }
                .addOnFailureListener(this) { e -> TAG }
        }

    /**
     * For a link ending in ?code=ABC, Constants.fetchedCircleCode becomes "ABC" and JoinCircle
     * receives "ABC" as circleCode. Without a code, the shared constant keeps its old value and
     * the extra is null.
     */
    private fun openJoinCircleScreen(deepLink: Uri) {
        val name = deepLink.getQueryParameter("code")
        name?.let {
            Constants.fetchedCircleCode = it
        }
        "The deep link circle code is $name"
        startActivity(Intent(this, JoinCircle::class.java).putExtra("circleCode", name))
    }

    private fun showMessage(){
        Toast.makeText(this, getString(R.string.email_sent_wait_for_reply), Toast.LENGTH_LONG).show()
    }
}
