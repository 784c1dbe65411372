/*
 * Applies each CircleMapDataHolder emission to CircleMap. The first element of the pair, a map of
 * locations, replaces locationList. The second element is the changed ModelLocation, which goes to
 * setCoordinatesOnMap together with the update action. DELETE removes that member's marker and
 * circle and refreshes the adapter, while ADD and DELETE both allow the map to zoom again. A
 * separate secondHashMap, when present, only replaces the adapter's list.
 */
package com.norvano.family360.ui.fragments

import com.norvano.family360.dataModels.ModelLocation
import com.norvano.family360.other.Utils
import com.norvano.family360.ui.viewModels.CircleMapDataHolder
import com.norvano.family360.ui.viewModels.UpdateCategory

class MapDataHolderHandler(private val map: CircleMap) : (CircleMapDataHolder) -> Unit {
    override fun invoke(circleMapDataHolder: CircleMapDataHolder) {
        if (circleMapDataHolder.pair != null) {
            circleMapDataHolder.pair?.apply {
                val hashMap = this.first as HashMap<*, *>?

                hashMap?.values?.apply {
                    // The list is cleared only when the map is non-null, so a null first element
                    // keeps the previous locations.
                    map.locationList.clear()
                    forEach {
                        if (it != null) {
                            map.locationList.add(it as ModelLocation)
                        }
                    }
                }
            }
            // The progress indicator shows only when there are no locations and no circle is
            // selected.
            if (map.locationList.isEmpty() && Utils.currentSelectedCircle() == null)
                map.showProgress() else
                map.hideProgress()

            //save manufacturers
            Utils.saveManufacturersOfUid(map.locationList)

            if (circleMapDataHolder.updateAction?.updateCategory == UpdateCategory.ADD) {
                map.doNotZoom = false
            }
            if (circleMapDataHolder.updateAction?.updateCategory == UpdateCategory.DELETE) {
                val changedUid = circleMapDataHolder.updateAction.changedUid
                // The marker and circle are removed from the map, and their entries stay in the
                // hash maps with null values rather than being deleted.
                map.markerHashMap[changedUid]?.remove()
                map.markerHashMap[changedUid] = null
                map.circleHashMap[changedUid]?.remove()
                map.circleHashMap[changedUid] = null
                map.doNotZoom = false
                map.adapter?.setList(map.locationList.toMutableList())
                map.adapter?.notifyDataSetChanged()
            }

            // A null pair or a null second element gives a null model, so setCoordinatesOnMap then
            // receives only the list and the action.
            val model =
                if (circleMapDataHolder.pair == null) null else circleMapDataHolder.pair?.second as ModelLocation?

            map.setCoordinatesOnMap(
                map.locationList,
                model,
                circleMapDataHolder.updateAction
            )
        }

        if (circleMapDataHolder.secondHashMap != null) {
            val locationList2 = arrayListOf<ModelLocation>()
            // Null values are skipped; this list feeds only the adapter and leaves locationList,
            // markers and circles untouched.
            circleMapDataHolder.secondHashMap.values.forEach {
                if (it != null)
                    locationList2.add(it as ModelLocation)
            }
            map.adapter?.setList(locationList2.toMutableList())
            map.adapter?.notifyDataSetChanged()

        }
    }

}
