package projekt.launcher.utils.services

import android.accessibilityservice.AccessibilityService
import android.content.Intent
import android.view.accessibility.AccessibilityEvent

/**
 * The launcher's accessibility service, used for the lock-screen and recents actions;
 * [instance] is set only while the system has it connected.
 */
class ProjektAccessibilityService : AccessibilityService() {
    override fun onServiceConnected() {
        super.onServiceConnected()
        instance = this
    }

    override fun onUnbind(intent: Intent?): Boolean {
        // Cleared on unbind, so callers see null rather than a disconnected service; check for
        // null before each use.
        instance = null
        return super.onUnbind(intent)
    }

    override fun onAccessibilityEvent(event: AccessibilityEvent?) {
    }

    override fun onInterrupt() {
    }

    companion object {
        /**
         * Exposes instance to Java callers as a plain static field.
         */
        @JvmField
        var instance: ProjektAccessibilityService? = null
    }
}
