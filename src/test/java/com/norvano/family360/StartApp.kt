package com.norvano.family360

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.view.View
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.openweathermap.WeatherServer
import com.google.firebase.functions.CloudBackend
import com.google.firebase.messaging.PushServer
import java.io.File

/**
 * The start command (README): launches the manifest's launcher activity as a phone's launcher
 * would, follows the screens it opens, saves a picture of the last one under target/ and prints
 * the texts on it: signed out, and as a signed-in member of a circle.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        Backend.reset()
        show("start-screen.png")
    }

    /** The same start for a signed-in member of a circle: the map home with the circle's members. */
    @Test
    fun startAsCircleMember() {
        Backend.reset()
        WeatherServer.start(Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.weather_base_url)).port)
        PushServer.start(Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.push_server_url)).port)
        CloudBackend.start()
        val me = Backend.signedInUser("Asha")
        Backend.lastFix(me, 51.5072, -0.1276)
        Backend.circle("Family", me, mapOf(me to ("Asha" to Backend.location(51.5072, -0.1276)),
            "member-2" to ("Ravi" to Backend.location(51.5155, -0.0922))))
        show("start-screen-member.png")
    }

    private fun show(picture: String) {
        val app = RuntimeEnvironment.getApplication()
        var intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        var activity: Activity
        var screens = 0
        while (true) {
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(intent.component!!.className) as Class<Activity>
            activity = Robolectric.buildActivity(type, intent).setup().get()
            shadowOf(Looper.getMainLooper()).idle()
            val next = shadowOf(activity).nextStartedActivity ?: break
            if (next.component == null || ++screens > 10) break
            intent = next
        }
        repeat(20) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle() }
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/$picture")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen: ${activity.javaClass.name} (picture: ${file.absolutePath})")
        Backend.texts(root).forEach { println("  $it") }
    }
}
