// Stand-in for com.tapadoo:alerter (not served here): a banner over the top of an activity, with a
// title, text, buttons and a click action, shown until hidden (or for a few seconds).
package com.tapadoo.alerter

import android.app.Activity
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import java.lang.ref.WeakReference

class Alerter private constructor(private val activity: Activity) {
    private val banner = LinearLayout(activity).apply {
        orientation = LinearLayout.VERTICAL
        setBackgroundColor(Color.rgb(48, 63, 159))
        setPadding(32, 48, 32, 24)
    }
    private val title = TextView(activity).apply { setTextColor(Color.WHITE); textSize = 16f }
    private val text = TextView(activity).apply { setTextColor(Color.WHITE) }
    private val buttons = LinearLayout(activity)
    private var infinite = false

    init {
        banner.addView(title)
        banner.addView(text)
        banner.addView(buttons)
    }

    fun setTitle(value: CharSequence) = apply { title.text = value }
    fun setText(value: CharSequence) = apply { text.text = value }
    fun setOnClickListener(listener: View.OnClickListener) = apply { banner.setOnClickListener(listener) }
    fun enableInfiniteDuration(infinite: Boolean) = apply { this.infinite = infinite }
    /**
     * A long press hides the banner here, unlike the library, where the user swipes it away.
     */
    fun enableSwipeToDismiss() = apply { banner.setOnLongClickListener { hide(); true } }

    fun addButton(label: CharSequence, onClick: View.OnClickListener) = apply {
        buttons.addView(Button(activity).apply {
            text = label
            setOnClickListener(onClick)
        })
    }

    /** Puts the banner over the activity's content, in place of any banner shown before. */
    fun show(): Alerter {
        hide()
        val root = activity.window.decorView as ViewGroup
        root.addView(banner, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP))
        current = WeakReference(this)
        if (!infinite) Handler(Looper.getMainLooper()).postDelayed({ if (current?.get() == this) hide() }, 3000)
        return this
    }

    private fun remove() {
        (banner.parent as? ViewGroup)?.removeView(banner)
    }

    companion object {
        private var current: WeakReference<Alerter>? = null

        @JvmStatic
        fun create(activity: Activity) = Alerter(activity)

        @JvmStatic
        val isShowing: Boolean
            get() = current?.get()?.banner?.parent != null

        @JvmStatic
        fun hide() {
            current?.get()?.remove()
            current = null
        }
    }
}
