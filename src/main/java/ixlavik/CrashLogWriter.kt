/*
 * Chains a crash-log writer in front of whatever default uncaught-exception handler was set
 * before.
 */
package ixlavik

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import java.io.File
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

/**
 * Writes each uncaught exception into a crash log file in [LOGS_DIR].
 */
object CrashLogWriter {
    @Composable
    fun logExceptions(content: @Composable () -> Unit) {
        // remember runs install once for this call site, not on each recomposition.
        remember { install() }
        content()
    }

    private fun install() {
        val previousHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { thread, throwable ->
            writeCrashLog(thread, throwable)
            // Passes the exception on to the earlier handler, or prints it to stderr if none
            // existed.
            previousHandler?.uncaughtException(thread, throwable) ?: throwable.printStackTrace()
        }
    }

    private fun writeCrashLog(thread: Thread, throwable: Throwable) {
        val time = LocalDateTime.now()
        // The name carries the time down to the second.
        val file = File(LOGS_DIR, "crash-${time.format(DateTimeFormatter.ofPattern("yyyyMMdd-HHmmss"))}.txt")
        file.printWriter().use {
            it.println("Uncaught exception in thread \"${thread.name}\" at $time")
            throwable.printStackTrace(it)
        }
    }
}
