/*
 * Admin screen for subscription records in the Firebase Realtime Database "Subscriptions" node. An
 * operator can browse the latest records, look one up by user ID, add a manual subscription and
 * delete records. onCreate binds the layout and stops early when no user is signed in. Otherwise
 * it builds a FirebaseUI list adapter and wires the search box and the add button. A search hides
 * the list and shows a single detail panel that a continuous listener fills. The adapter only
 * receives data between onStart and onStop, which start and stop its listening.
 */
package com.norvano.family360.ui.activities

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ListView
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.databinding.DataBindingUtil
import com.firebase.ui.database.FirebaseListAdapter
import com.firebase.ui.database.FirebaseListOptions
import com.google.android.gms.tasks.Task
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.textfield.TextInputEditText
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.norvano.family360.R
import com.norvano.family360.dataModels.ModelSubscription
import com.norvano.family360.databinding.SubscribersBinding
import com.norvano.family360.other.Utils
import com.norvano.family360.repository.apiClient.Presenter
import com.norvano.family360.repository.apiClient.References
import java.util.concurrent.TimeUnit
import org.json.JSONObject

class SubscribersList : AppCompatActivity() {
    lateinit var listView: ListView
    /**
     * Stays null when onCreate returns early for a signed-out user, which is why onStart and
     * onStop reach it through safe calls.
     */
    private var adaptor: FirebaseListAdapter<ModelSubscription>? = null
    lateinit var binding: SubscribersBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_subscribers_list)
        listView = findViewById(R.id.listView)
        // With no signed-in user the screen stays empty: no adapter, search handler or add handler
        // is set up.
        if (FirebaseAuth.getInstance().uid == null) return
        // The single-item panel stays hidden until a search finds a record.
        binding.singleItem.root.isGone = true
        setupRecyclerView()
        binding.searchUid.setOnEditorActionListener { _, actionID, _ ->
            // 3 = IME action "search"
            if (actionID == 3) {
                val searchUID = binding.searchUid.text.toString()
                // The typed text is used directly as the child key, so only an exact user ID key
                // matches.
                val reference = FirebaseDatabase.getInstance().reference.child("Subscriptions")
                    .child(searchUID)
                // The listener keeps firing on later changes to that record. A null model, meaning
                // no record at that key, leaves the list on screen.
                Presenter.taskForContinuousData(
                    reference, ModelSubscription::class.java
                ) { model: ModelSubscription?, _: String? ->
                    model?.let {
                        binding.singleItem.root.isGone = false
                        showSingleItem(model, reference)
                        binding.listView.isGone = true
                    }
                }
                // Returning true consumes the search action. Any other action returns false, so
                // default handling still runs.
                return@setOnEditorActionListener true
            }
            false
        }
        binding.addSubscription.setOnClickListener {
            setupAddSubscriptionBottomSheet()
        }
    }

    private fun setupAddSubscriptionBottomSheet() {
        // The radio group sets these and the submit handler reads them. Both stay null until a
        // pack is chosen.
        var subscriptionName: String? = null
        var packType: String? = null
        val sheet = BottomSheetDialog(this)
        val view =
            LayoutInflater.from(this).inflate(R.layout.add_subscription, null, false)
        sheet.setContentView(R.layout.add_subscription)
        // The views are looked up on the sheet after setContentView and are nullable, so every use
        // goes through a safe call.
        val uid = sheet.findViewById<TextInputEditText>(R.id.editTextUID)
        val username = sheet.findViewById<EditText>(R.id.enterUserName)
        val useremail = sheet.findViewById<EditText>(R.id.enterUserEmail)
        val button = sheet.findViewById<Button>(R.id.button2)
        val radiogroup = sheet.findViewById<RadioGroup>(R.id.radioGroup2)
        // Holds the expiry time and is overwritten on each radio change. Choosing sixMonthPack at
        // time t stores t + 183 days, which is t + 15,811,200,000 ms.
        val expiryMap = hashMapOf<String, Any>()
        radiogroup?.setOnCheckedChangeListener { _, i ->
            when (i) {
                R.id.individualPack -> {
                    subscriptionName = "remove_ads_f60"
                    packType = "individualPack"
                    expiryMap["updateTimeStamp"] =
                        (System.currentTimeMillis() + TimeUnit.DAYS.toMillis(30))
                }
                R.id.monthlyPack -> {
                    subscriptionName = "monthly_family_premium_membership_family360"
                    packType = "monthlyFamilyPack"
                    expiryMap["updateTimeStamp"] =
                        (System.currentTimeMillis() + TimeUnit.DAYS.toMillis(30))
                }
                R.id.sixMonthPack -> {
                    subscriptionName = "half_yearly_subscription_family360"
                    packType = "halfYearlyFamilyPack"
                    expiryMap["updateTimeStamp"] =
                        (System.currentTimeMillis() + TimeUnit.DAYS.toMillis(183))
                }
                R.id.yearlyPack -> {
                    subscriptionName = "yearly_premium_subscription"
                    packType = "AnnualFamilyPack"
                    expiryMap["updateTimeStamp"] =
                        (System.currentTimeMillis() + TimeUnit.DAYS.toMillis(365))
                }
            }
        }
        button?.setOnClickListener {
            // On a null view, text.toString() yields the text null. That text is non-empty, so it
            // passes the check below.
            val UID = uid?.text.toString()
            val userName = username?.text.toString()
            val userEmail = useremail?.text.toString()
            if (UID.isNotEmpty() && userEmail.isNotEmpty() && userName.isNotEmpty()) {
                // Without a chosen pack nothing is written and the sheet stays open.
                if (packType == null) {
                    Toast.makeText(this, "Sub type is empty", Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }
                val map = hashMapOf<String, Any>()
                // The purchase time is the moment of submit. It is stored under updateTimeStamp,
                // the same key the list query orders by.
                map["updateTimeStamp"] = System.currentTimeMillis()
                val sub = ModelSubscription(
                    userEmail,
                    userName,
                    map,
                    expiryMap,
                    UID,
                    subscriptionName,
                    JSONObject().toString(),
                    packType,
                    "Manual purchase"
                ).also {
                    // Only the individual pack is marked as non-payee. The monthly, half-yearly
                    // and annual family packs all set isPayee true.
                    it.isPayee = packType != SubscriptionTypes.individualPack.name
                    it.orderId = "GPA Manual Order"
                }
                sub.toString()
                // The button is disabled so a second tap cannot start another write. The sheet is
                // dismissed on success; on failure the message is shown and the button re-enabled.
                button.isEnabled = false
                // Writes the record at the subscription path that References builds from the
                // entered UID.
                Presenter.taskForSETRequest(
                    reference = References.getUrl(References.getSubscription(UID)),
                    data = sub,
                    onGetDataSETComplete = { success: Boolean, message: String? ->
                        if (success) sheet.dismiss()
                        else {
                            button.isEnabled = true
                            Toast.makeText(this, message ?: "Failed to add subscription", Toast.LENGTH_SHORT).show()
                        }
                    })

            } else Toast.makeText(this, "UID/name/email is empty", Toast.LENGTH_SHORT).show()
        }
        sheet.show()
    }

    private fun setupRecyclerView() {
        val databaseRef = FirebaseDatabase.getInstance().reference
        // Orders records by the nested purchase timestamp and keeps the last 50, which are the 50
        // most recent. Records without that child sort first, so they drop out once there are more
        // than 50.
        val query =
            databaseRef.child("Subscriptions").orderByChild("purchaseTime/updateTimeStamp")
                .limitToLast(50)
        val options = FirebaseListOptions.Builder<ModelSubscription>().setLayout(R.layout.sample_sub)
            .setQuery(query, ModelSubscription::class.java).build()
        adaptor = object : FirebaseListAdapter<ModelSubscription>(options) {
            // The adapter calls this for each row. position is the row index that getRef uses to
            // find the record's node.
            override fun populateView(v: View, model: ModelSubscription, position: Int) {
                val tvTitle = v.findViewById<TextView>(R.id.name)
                val tvSize = v.findViewById<TextView>(R.id.purchaseTime)
                val tvDescription = v.findViewById<TextView>(R.id.orderid)
                tvTitle.text = model.userName
                val ack = v.findViewById<Button>(R.id.ack)
                val userId = v.findViewById<TextView>(R.id.userId)
                val json = model.originalJson
                // Requires every record to hold a Long updateTimeStamp under purchaseTime, because
                // the cast does not accept null.
                tvSize.text = Utils.getHumanReadableDateTime(model.purchaseTime?.get("updateTimeStamp") as Long)
                // When no purchase JSON is stored, the row shows the source and product identifier
                // and hides the acknowledge button.
                if (json == null) {
                    tvDescription.text = model.source + " " + model.productIdentifier
                    ack.isGone = true
                } else {
                    // Backslashes are stripped so that escaped JSON parses. A string of 10
                    // characters or fewer takes the else branch. Manual records store an empty
                    // JSON object ({}, length 2), so they show orderId and packType.
                    val clean = json.replace("\\", "")
                    if (clean.length > 10) try {
                        val models = JSONObject(clean)
                        // These two reads only require the fields to exist. If either is missing,
                        // an exception goes to the catch, which shows orderId and packType and
                        // hides the button.
                        models.getLong("purchaseTime")
                        models.getString("purchaseToken")
                        val orderID = models.getString("orderId")
                        tvDescription.text = orderID + "\n\n" + model.packType
                        // The acknowledge button is shown only when the JSON holds acknowledged
                        // set to false.
                        if (models.has("acknowledged")) {
                            if (models.getBoolean("acknowledged")) ack.isGone = true
                            else ack.isVisible = true
                        } else ack.isGone = true

                    } catch (e: Exception) {
                        ack.isGone = true
                        tvDescription.text = model.orderId + " \n\n" + model.packType
                    }
                    else {
                        ack.isGone = true
                        tvDescription.text = model.orderId + " \n\n" + model.packType
                    }
                }
                userId.text = model.userId
                v.findViewById<View>(R.id.delete).setOnClickListener {
                    // getRef returns the node behind this row. Setting it to null deletes that
                    // exact record, and the live adapter then drops the row.
                    val ref = this.getRef(position)
                    val dialog = MaterialAlertDialogBuilder(this@SubscribersList)
                        .setMessage("Do you really want to delete the subscription?")
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setPositiveButton(android.R.string.yes) { _: DialogInterface?, _: Int ->
                            // Continue with delete operation
                            val task: Task<*> = ref.setValue(null)
                            task.addOnSuccessListener {
                                StringBuilder().append("Deleted ").append(query)
                            }
                        }
                        .setNegativeButton(android.R.string.no, null).show()
                }
            }
        }
        listView.adapter = adaptor
    }

    /**
     * Fills the search-result panel by the same rules as populateView, with two differences. When
     * there is no JSON it shows source with packType, and it leaves the acknowledge button
     * unchanged.
     */
    fun showSingleItem(model: ModelSubscription, ref: DatabaseReference) {
        val tvTitle = findViewById<TextView>(R.id.name)
        val tvSize = findViewById<TextView>(R.id.purchaseTime)
        val tvDescription = findViewById<TextView>(R.id.orderid)
        tvTitle.text = model.userName
        val ack = findViewById<Button>(R.id.ack)
        val userId = findViewById<TextView>(R.id.userId)
        val json = model.originalJson
        tvSize.text = Utils.getHumanReadableDateTime(model.purchaseTime?.get("updateTimeStamp") as Long)
        if (json == null) {
            tvDescription.text = model.source + "\n\n" + model.packType
        } else {
            val clean = json.replace("\\", "")
            // Unlike the list row, a short JSON string here only hides the button and keeps the
            // current description text.
            if (clean.length > 10) try {
                val jsons = JSONObject(clean)
                jsons.getLong("purchaseTime")
                jsons.getString("purchaseToken")
                val orderID = jsons.getString("orderId")
                tvDescription.text = orderID + "\n\n" + model.packType
                if (jsons.has("acknowledged")) {
                    if (jsons.getBoolean("acknowledged")) ack.isGone = true
                    else ack.isVisible = true
                } else ack.isGone = true
            } catch (_: Exception) {
            } else ack.isGone = true
        }
        userId.text = model.userId
        findViewById<View>(R.id.delete).setOnClickListener {
            val dialog = MaterialAlertDialogBuilder(this)
                .setMessage("Do you really want to delete the subscription?")
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton(android.R.string.yes) { _: DialogInterface?, _: Int ->
                    // Continue with delete operation
                    val map = hashMapOf<String, Any?>()
                    // Builds one multi-path update in which each key is a subscription path mapped
                    // to null. The user's record and every linked account's record are removed in
                    // a single write.
                    map[model.userId?.let { References.getSubscription(it) }.toString()] = null
                    // Linked accounts come from the map's keys; the values are not read.
                    model.linkedPremiumAccounts?.apply {
                        for (s in keys) {
                            map[References.getSubscription(s)] = null
                        }
                    }
                    // The update is rooted at the base reference, so each key must be a full path
                    // from there.
                    Presenter.taskForUPDATERequest(
                        reference = References.baseRef(),
                        data = map
                    ) { _, _ ->

                    }
                }
                .setNegativeButton(android.R.string.no, null).show()
        }
    }

    override fun onStart() {
        super.onStart()
        // Safe call, because onCreate may return before the adapter is built.
        adaptor?.startListening()
    }

    override fun onStop() {
        super.onStop()
        // Pairs with onStart, so no database callbacks reach the list while the screen is stopped.
        adaptor?.stopListening()
    }
}
