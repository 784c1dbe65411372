/*
 * Turns a bitmap into a JPEG data URL whose longer side is at most 256 pixels and sets it as the
 * account's photo. Once that succeeds, it writes the URL to the database, reporting each step
 * through a replayed state flow. It also checks phone numbers and stores the contact number.
 */
package com.norvano.family360.ui.viewModels

import android.graphics.Bitmap
import android.net.Uri
import android.util.Base64
import android.util.Patterns
import androidx.lifecycle.ViewModel
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.UserProfileChangeRequest
import com.norvano.family360.other.Utils
import com.norvano.family360.repository.apiClient.Presenter
import com.norvano.family360.repository.apiClient.References
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import java.io.ByteArrayOutputStream
import kotlin.math.max

/**
 * Profile changes: the photo (kept as a small JPEG data URL, which image loaders read directly)
 * and the contact number.
 */
class EditProfileViewModel : ViewModel() {
    /**
     * Replays the latest state, so a screen that starts collecting after an emit still sees it.
     */
    private val _updateDPUIState = MutableSharedFlow<UpdateDPUIState>(replay = 1)
    val updateDPUIState: Flow<UpdateDPUIState> = _updateDPUIState

    /**
     * Makes the bitmap the user's photo: on the account, and in the database for the other members.
     * An existing user's circle members are asked to refresh the photo they keep.
     */
    fun uploadDp(bitmap: Bitmap, isNewUser: Boolean = false) {
        val user = FirebaseAuth.getInstance().currentUser
        if (user == null) {
            _updateDPUIState.tryEmit(UpdateDPUIState.Error("Not signed in"))
            return
        }
        _updateDPUIState.tryEmit(UpdateDPUIState.Loading)
        val url = toDataUrl(bitmap)
        // The database is written only after the account update succeeds; a failure there emits
        // its message and writes nothing.
        user.updateProfile(UserProfileChangeRequest.Builder().setPhotoUri(Uri.parse(url)).build())
            .addOnSuccessListener {
                // All paths go into one map written as a single update at the root. Each flag key
                // is built from the user and the member, not the circle, so a member who shares
                // two circles with the user gets one key.
                val updates = HashMap<String, Any?>()
                updates[References.dpMap(user.uid)] = url
                if (!isNewUser) {
                    Utils.getIsAMemberOfCirclesList(user.uid)?.forEach { circle ->
                        Utils.loadMembersInCircle(circle).filter { it != user.uid }.forEach { member ->
                            updates[References.getSetUpdatesList(user.uid, member, UpdateActions.UDP)] = true
                        }
                    }
                }
                Presenter.taskForUPDATERequest(References.baseRef(), updates) { success, error ->
                    _updateDPUIState.tryEmit(if (success) UpdateDPUIState.Success else UpdateDPUIState.Error(error))
                }
            }
            .addOnFailureListener { _updateDPUIState.tryEmit(UpdateDPUIState.Error(it.message)) }
    }

    private fun toDataUrl(bitmap: Bitmap): String {
        // The longer side is scaled to 256, so a 1024 by 768 bitmap becomes 256 by 192, and a
        // smaller bitmap is kept as is. coerceAtLeast keeps each side at least 1, so 1000 by 3
        // becomes 256 by 1 rather than 256 by 0.
        val scale = 256f / max(bitmap.width, bitmap.height).coerceAtLeast(1)
        val small = if (scale < 1f) Bitmap.createScaledBitmap(bitmap, (bitmap.width * scale).toInt().coerceAtLeast(1),
            (bitmap.height * scale).toInt().coerceAtLeast(1), true) else bitmap
        val out = ByteArrayOutputStream()
        small.compress(Bitmap.CompressFormat.JPEG, 80, out)
        // NO_WRAP leaves out line breaks, so the URL stays on one line.
        return "data:image/jpeg;base64," + Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP)
    }

    /** A phone number: digits, spaces, dashes and a leading +, with 7 to 15 digits. */
    fun isValidNumber(number: String): Boolean =
        Patterns.PHONE.matcher(number).matches() && number.count { it.isDigit() } in 7..15

    fun updateContactInfoInCloud(uid: String, number: String, completion: (Boolean) -> Unit) {
        Presenter.taskForSETRequest(References.getUrl(References.contactInfo(uid)), number) { success, _ -> completion(success) }
    }
}
