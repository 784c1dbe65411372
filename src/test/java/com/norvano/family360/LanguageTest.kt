package com.norvano.family360

import com.norvano.family360.Backend.idle
import com.norvano.family360.ui.activities.GeneralSettingsActivity
import com.norvano.family360.ui.activities.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/** The language chosen in the settings: the screens show it, also once the app starts again, until English is chosen. */
@RunWith(RobolectricTestRunner::class)
class LanguageTest {
    @After
    fun reset() = Backend.reset()

    /** Chooses the language at [index] on the settings screen; answers the main screen it restarts. */
    private fun choose(settings: GeneralSettingsActivity, index: Int): MainActivity {
        settings.binding.selectedLanguage.performClick()
        idle()
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index)
        idle()
        return Backend.open(MainActivity::class.java)
    }

    private fun settings(main: MainActivity, row: String): GeneralSettingsActivity {
        Backend.menu(main, row)
        return Backend.open(GeneralSettingsActivity::class.java)
    }

    @Test
    fun aChosenLanguageStaysOnceTheAppStartsAgain() {
        val me = Backend.signedInUser("Asha")
        Backend.circle("Family", me, Backend.family(me))
        val german = choose(settings(Backend.startMain().get(), "Settings"), 2)
        assertTrue("Karte" in Backend.texts(german.window.decorView))
        // A new start: the phone's own language until the app puts the chosen one on its screens.
        RuntimeEnvironment.setQualifiers("en-rUS")
        val again = Backend.startMain().get()
        assertTrue("Karte" in Backend.texts(again.window.decorView))
        val settings = settings(again, "Einstellungen")
        assertEquals("Deutsche", settings.binding.selectedLanguage.text.toString())
        assertTrue("Map" in Backend.texts(choose(settings, 0).window.decorView))
    }
}
