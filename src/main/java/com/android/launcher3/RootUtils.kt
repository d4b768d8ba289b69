package com.android.launcher3

import android.content.Context
import android.widget.Toast
import java.io.File
import projekt.launcher.R

/**
 * Root detection for the root lock-screen mode: an executable su on the PATH.
 */
object RootUtils {
    /**
     * Only looks for an executable su file on the PATH and never runs it, so a su that would
     * refuse still counts.
     */
    @JvmStatic
    fun hasRoot(): Boolean = (System.getenv("PATH") ?: "").split(':')
        .any { File(it, "su").canExecute() }
}

/**
 * Asks su for root once, so the root lock mode is granted before it is first used; tells the user
 * when it is refused.
 */
fun enableRootLockScreen(context: Context) {
    val granted = try {
        // waitFor blocks this thread until su exits, as long as the user takes at the grant
        // prompt; only exit code 0 counts as granted.
        Runtime.getRuntime().exec(arrayOf("su", "-c", "id")).waitFor() == 0
    } catch (e: Exception) {
        // No su at all throws here and counts as refused.
        false
    }
    if (!granted) Toast.makeText(context, R.string.settings_root_denied, Toast.LENGTH_LONG).show()
}
