/*
 * Maps the string action keys chosen in gesture settings to launcher operations and reports
 * whether each key was recognised. handleActionWithDefaults is the entry point. It hands off to
 * the static helpers above it, which mostly return quietly when there is no launcher or the target
 * app is missing. It then logs the action once unless the caller has already logged it. The
 * lock-screen and recents actions depend on a preference-selected mode and on a live accessibility
 * service instance, and without one the user is sent to accessibility settings instead.
 */
package com.android.launcher3

import android.accessibilityservice.AccessibilityService
import android.app.admin.DevicePolicyManager
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.PointF
import android.os.RemoteException
import android.view.View
import android.widget.Toast
import androidx.core.content.getSystemService
import com.android.launcher3.views.OptionsPopupView
import projekt.launcher.App
import projekt.launcher.R
import projekt.launcher.activities.SettingsActivity
import projekt.launcher.fragments.behaviour.GesturesFragment
import projekt.launcher.utils.services.ProjektAccessibilityService

object ActionHandler {
    @JvmStatic
    fun showAppDrawer() {
        // When the launcher or its state manager is null, the safe-call chain skips the state
        // change and nothing happens.
        LauncherAppState.getInstanceNoCreate().launcher?.stateManager?.goToState(
            LauncherState.ALL_APPS
        )
    }

    @JvmStatic
    fun openGooglePage() {
        val workspace = LauncherAppState.getInstanceNoCreate().launcher?.workspace ?: return
        // Leaves the overlay alone while the workspace is in a transition, so the toggle cannot
        // start during an animation.
        if (workspace.isInTransition) return
        (workspace.callbacksHolder.callbacks as OverlayClient.ScreenCallbacks?)
            ?.outer?.proxy?.overviewService?.run {
                // A RemoteException from the overlay service is swallowed, so an unreachable
                // overlay makes the gesture a no-op.
                try { toggle(1) } catch (e: RemoteException) { }
            }
    }

    @JvmStatic
    fun expandQuickSettings() {
        val launcher = LauncherAppState.getInstanceNoCreate().launcher ?: return
        // expandSettingsPanel is reached by reflection on the "statusbar" system service, and any
        // failure (missing class or method, or a denied invocation) is swallowed.
        try { (Class.forName("android.app.StatusBarManager").getMethod("expandSettingsPanel")
            .invoke(launcher.getSystemService("statusbar"))) } catch (e: Exception) { }
    }

    @JvmStatic
    fun launchGoogleSearch() {
        // Only ActivityNotFoundException is caught, for when the target search app is not
        // installed; other exceptions still propagate.
        try {
            LauncherAppState.getInstanceNoCreate().launcher?.startActivity(
                Intent("android.intent.action.WEB_SEARCH")
                    .setClassName("com.google.android.googlequicksearchbox", "com.google.android.googlequicksearchbox.SearchActivity")
            )
        } catch (e: ActivityNotFoundException) { }
    }

    @JvmStatic
    fun launchSesameSearch() {
        try {
            LauncherAppState.getInstanceNoCreate().launcher?.startActivity(
                Intent("ninja.sesame.app.action.OPEN_SEARCH").setPackage("ninja.sesame.app.edge")
            )
        } catch (e: ActivityNotFoundException) { }
    }

    @JvmStatic
    fun lockScreen(context: Context) {
        // The mode comes from launcher preferences, and modes not listed fall into the empty else
        // branch and do nothing.
        when (App.getLauncherPrefs().lockScreenMode) {
            LockScreenMode.DEVICE_ADMIN -> {
                val launcher = LauncherAppState.getInstanceNoCreate().launcher ?: return
                var lockNow = false
                // The !! throws if DevicePolicyManager is unavailable, so this branch assumes the
                // service always exists.
                launcher.getSystemService<DevicePolicyManager>()!!.let {
                    val compName = ComponentName(launcher, GesturesFragment.DeviceAdminHandler::class.java)
                    // If the admin component is not active yet, the add-device-admin screen opens
                    // with the app name formatted into the request text, and this call does not
                    // lock, so the gesture has to be repeated after the user grants admin.
                    if (!it.isAdminActive(compName)) {
                        val intent = Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN)
                        intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, compName)
                        intent.putExtra(
                            DevicePolicyManager.EXTRA_ADD_EXPLANATION,
                            String.format(
                                launcher.getString(R.string.device_admin_request_desc),
                                launcher.getString(R.string.app_name)
                            )
                        )
                        launcher.startActivity(intent)
                    } else lockNow = true
                }
                // lockNow is true only when the admin component was already active on entry.
                if (lockNow) {
                    launcher.getSystemService<DevicePolicyManager>()?.lockNow()
                }
            }
            LockScreenMode.ACCESSIBILITY -> {
                // GLOBAL_ACTION_LOCK_SCREEN exists only from API 28, so older devices return here
                // without prompting the user.
                if (!LauncherUtilities.sdkAtLeastP) return
                var lockNow = false
                // Same check as ensureAccessibilityService, written inline: with no service
                // instance the user goes to settings, and only a live instance gets the lock
                // action.
                if (ProjektAccessibilityService.instance == null) {
                    context.startActivity(Intent(android.provider.Settings.ACTION_ACCESSIBILITY_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                    Toast.makeText(context, R.string.accessibility_service_toast, Toast.LENGTH_LONG).show()
                } else lockNow = true
                if (lockNow) {
                    ProjektAccessibilityService.instance?.performGlobalAction(
                        AccessibilityService.GLOBAL_ACTION_LOCK_SCREEN
                    )
                }
            }
            LockScreenMode.ROOT -> {
                // The launcher is passed on even when null, and this mode initialises and shows
                // the drawer tabs instead of locking.
                val launcher = LauncherAppState.getInstanceNoCreate().launcher
                LauncherViewHelper.initDrawerTabs(launcher)
                LauncherViewHelper.drawerTabs?.show()
            }
            else -> { }
        }
    }

    @JvmStatic
    fun expandNotifications() {
        val launcher = LauncherAppState.getInstanceNoCreate().launcher ?: return
        // Same reflective pattern as expandQuickSettings, but it calls expandNotificationsPanel.
        try { (Class.forName("android.app.StatusBarManager").getMethod("expandNotificationsPanel")
            .invoke(launcher.getSystemService("statusbar"))) } catch (e: Exception) { }
    }

    fun ensureAccessibilityService(context: Context): Boolean {
        if (ProjektAccessibilityService.instance == null) {
            // FLAG_ACTIVITY_NEW_TASK is added because the context may not be an Activity.
            context.startActivity(Intent(android.provider.Settings.ACTION_ACCESSIBILITY_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            Toast.makeText(context, R.string.accessibility_service_toast, Toast.LENGTH_LONG).show()
            return false
        }
        return true
    }

    /**
     * Returns false for unknown keys and for custom_app without a launchable payload, and true for
     * every other key even if the helper did nothing. For example, "foo" returns false and is not
     * logged, while "all_apps" with the drawer already open returns true and is logged.
     */
    fun handleActionWithDefaults(
        context: Context,
        action: String,
        payload: String? = null,
        allAppsVisible: Boolean = false,
        downPos: PointF? = null,
        alreadyLogged: Boolean = false
    ): Boolean {
        when (action) {
            "all_apps" -> {
                // Skipped when the drawer is already visible, so the ALL_APPS state is not
                // requested again.
                if (!allAppsVisible) showAppDrawer()
            }
            "qs_expand" -> expandQuickSettings()
            "google_page" -> openGooglePage()
            "google_search" -> launchGoogleSearch()
            "sesame_search" -> launchSesameSearch()
            "hide_content" -> {
                // Toggles the contents of every page; the current page fades, the others switch at once
                LauncherAppState.getInstanceNoCreate().launcher?.let { launcher ->
                    launcher.workspace.run {
                        val sz = childCount
                        if (sz <= 0) return@run
                        for (i in 0 until sz) {
                            val cl = getChildAt(i) as CellLayout
                            val contents = cl.contents
                            val focused = currentPage == i
                            // A page counts as hidden when its contents are not VISIBLE or have
                            // alpha exactly 0. A page still mid-fade (visible, alpha such as 0.5)
                            // matches neither branch and is left unchanged.
                            if (contents.visibility != View.VISIBLE || contents.alpha == 0f) {
                                // contentsVisible is a single workspace-wide flag rewritten for
                                // each page, so after a mixed pass it holds the value from the
                                // last page processed.
                                contentsVisible = true
                                contents.visibility = View.VISIBLE
                                if (!focused) contents.alpha = 1f
                                else {
                                    // The focused page is reset to alpha 0 before it fades in, so
                                    // the animation always starts from fully transparent.
                                    contents.alpha = 0f
                                    contents.animate().alpha(1f).start()
                                }
                            } else if (contents.visibility == View.VISIBLE && contents.alpha == 1f) {
                                contentsVisible = false
                                if (!focused) {
                                    contents.alpha = 0f
                                    contents.visibility = View.GONE
                                } else contents.animate().alpha(0f).withEndAction({
                                    // If a later toggle has shown the contents again before this
                                    // fade ends, the end action must not set them to GONE.
                                    if (contentsVisible) return@withEndAction
                                    contents.visibility = View.GONE
                                }).start()

                            }
                        }
                    }
                }
            }
            "qs_pulldown" -> expandNotifications()
            "show_iconpack" -> {
                // The Launcher is resolved from the given context rather than from
                // LauncherAppState, so this branch needs a launcher-backed context.
                val workspace = Launcher.getLauncher(View(context).context).workspace
                // Sets iconPackRequested before showEditOptions. edit_page follows the same
                // pattern with pageEditingRequested.
                workspace.iconPackRequested = true
                workspace.showEditOptions()
            }
            "app_search" -> {
                // With the drawer search bar preference off this does nothing, yet the action
                // still returns true and is logged.
                if (App.getLauncherPrefs().isShowDrawerSearchBar) {
                    LauncherAppState.getInstanceNoCreate().launcher?.let {
                        // The transition animates only when the launcher is started and not
                        // force-invisible, and SearchCallback is handed to the state manager with
                        // the ALL_APPS request.
                        it.stateManager.goToStateWithCallback(
                            LauncherState.ALL_APPS, !it.isForceInvisible && it.isStarted, SearchCallback(it)
                        )
                    }
                }
            }
            "custom_app" -> {
                if (payload == null) return false
                // A package with no launch intent returns false, so the action is not logged.
                val intent = context.packageManager.getLaunchIntentForPackage(payload) ?: return false
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                // The launch happens only when the intent names a component; otherwise nothing
                // starts but true is still returned.
                intent.component?.run {
                    Launcher.getLauncher(context).launchComponent(this, LaunchIntentAction(context, intent))
                }
            }
            "lock_screen" -> lockScreen(context)
            "show_recent_apps" -> {
                // Recents is triggered only when the accessibility service is live, and otherwise
                // the settings prompt from ensureAccessibilityService is shown.
                if (ensureAccessibilityService(context))
                    ProjektAccessibilityService.instance?.performGlobalAction(
                        AccessibilityService.GLOBAL_ACTION_RECENTS
                    )
            }
            "launcher_settings" -> context.startActivity(Intent(context, SettingsActivity::class.java))
            "default_page" -> {
                LauncherAppState.getInstanceNoCreate().launcher?.workspace?.resetToDefaultPage()
            }
            "edit_page" -> {
                val workspace = Launcher.getLauncher(View(context).context).workspace
                workspace.pageEditingRequested = true
                workspace.showEditOptions()
            }
            "assistant" -> AssistantLauncher.launchAssistant()
            "show_overview" -> {
                // The options popup is anchored at the touch-down coordinates, so without downPos
                // nothing is shown even though true is returned.
                if (downPos != null) LauncherAppState
                    .getInstanceNoCreate()
                    .launcher
                    ?.let {
                        // Close every open floating view before showing the options popup
                        AbstractFloatingView.closeOpenViews(it, true, 1023)
                        // Any active action mode is finished before the popup appears.
                        it.finishAutoCancelActionMode()
                        OptionsPopupView.showDefaultOptions(it, downPos.x, downPos.y)
                    }
            }
            else -> return false
        }
        // Callers that have logged the action themselves pass alreadyLogged = true so it is not
        // counted twice.
        if (!alreadyLogged) LauncherUtilities.logActionDone()
        return true
    }
}
