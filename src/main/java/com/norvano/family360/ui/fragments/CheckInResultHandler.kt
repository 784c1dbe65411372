/*
 * Completion handler for a check-in that does nothing on failure. On success it sends the message
 * for the space through Utils.sendToAll and shows a long confirmation toast from the fragment's
 * resources.
 */
package com.norvano.family360.ui.fragments

import android.widget.Toast
import com.norvano.family360.R
import com.norvano.family360.dataModels.ModelSpace
import com.norvano.family360.other.Utils

class CheckInResultHandler(
    private val space: ModelSpace,
    private val message: String,
    private val map: CircleMap
) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        if (success) {
            Utils.sendToAll(space, message, false, null, null)
            Toast.makeText(map.context, map.getString(R.string.checkin_successful), Toast.LENGTH_LONG).show()
        }
    }
}
