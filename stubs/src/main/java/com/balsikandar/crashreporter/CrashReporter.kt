// Stand-in for com.balsikandar.crashreporter (not served here): writes uncaught crashes, and the
// exceptions the app logs, to text files in the app's files directory.
package com.balsikandar.crashreporter

import android.content.Context
import java.io.File
import java.io.PrintWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Writes stack traces of crashes and logged exceptions to timestamped files in the folder that
 * initialize sets; until initialize runs, nothing is written.
 */
object CrashReporter {
    private var directory: File? = null

    @JvmStatic
    fun initialize(context: Context) = initialize(context, File(context.filesDir, "crashReports").path)

    @JvmStatic
    fun initialize(context: Context, crashReportPath: String) {
        directory = File(crashReportPath).apply { mkdirs() }
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { thread, error ->
            write("crash", error)
            previous?.uncaughtException(thread, error)
        }
    }

    @JvmStatic
    fun logException(exception: Throwable) {
        write("exception", exception)
    }

    private fun write(kind: String, error: Throwable) {
        val dir = directory ?: return
        val stamp = SimpleDateFormat("yyyy-MM-dd_HH-mm-ss-SSS", Locale.US).format(Date())
        runCatching { PrintWriter(File(dir, "${stamp}_$kind.txt")).use { error.printStackTrace(it) } }
    }
}
