/*
 * Lays a transparent, full-size touch overlay over the map view, so a registered listener hears
 * each press and release on the map, while every event still goes on through normal dispatch to
 * the map.
 */
package com.norvano.family360.other

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.google.android.gms.maps.SupportMapFragment
import com.norvano.family360.R

class WorkaroundMapFragment : SupportMapFragment() {

    private var mListener: OnTouchListener? = null

    override fun onCreateView(
        layoutInflater: LayoutInflater,
        parent: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The overlay is added last to the map's own view group, so it sits on top and receives
        // touches before the map's views.
        val layout = super.onCreateView(layoutInflater, parent, savedInstanceState) as ViewGroup
        val frameLayout = TouchableWrapper(activity)
        frameLayout.setBackgroundColor(
            resources.getColor(R.color.transparent)
        )
        layout.addView(
            frameLayout, ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
        return layout
    }

    /**
     * Set this before the map can be touched; the overlay calls it on each press and release.
     */
    fun setListener(listener: OnTouchListener?) {
        mListener = listener
    }

    interface OnTouchListener {
        fun onTouch()
    }

    inner class TouchableWrapper(context: Context?) : FrameLayout(context!!) {

        override fun dispatchTouchEvent(event: MotionEvent): Boolean {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> mListener!!.onTouch()
                MotionEvent.ACTION_UP -> mListener!!.onTouch()
            }
            return super.dispatchTouchEvent(event)
        }
    }
}
