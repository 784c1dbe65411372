/*
 * Callback for the place-delete request: once that request succeeds, it sends null to the place's
 * GeofenceAlerts URL, refreshes the places cache here and on the circle's phones, hides progress
 * and closes the editing screen.
 */
package com.norvano.family360.ui.activities

import android.widget.Toast
import com.norvano.family360.other.Utils
import com.norvano.family360.repository.apiClient.Presenter
import com.norvano.family360.repository.apiClient.References

internal class PlaceDeleteConfirm(val place: EditMyPlace) : ((Boolean, String?) -> Unit) {
    override fun invoke(success: Boolean, errMessage: String?) {
        if (!success) {
            place.dismissProgress()
            Toast.makeText(place, errMessage, Toast.LENGTH_SHORT).show()
            return
        }
        place.editGeofenceId?.let {
            Presenter.taskForSETRequest(References.getUrl("GeofenceAlerts/${place.editGeofenceId}"), null) { _: Boolean, _: String? ->
            }
        }
        place.refreshPlacesCache()
        Utils.currentSelectedCircle()?.let { EditMyPlace.sendRefreshPlacesDataMessage(it) }
        place.dismissProgress()
        place.finish()
    }
}
