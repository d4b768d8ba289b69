package com.android.launcher3

import android.app.ProgressDialog
import android.content.Context
import android.view.ContextThemeWrapper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ninja.sesame.lib.bridge.v1.SesameFrontend
import projekt.launcher.R

internal suspend fun Context.loadIconPack(
    pkg: String,
    iconsHandler: IconsHandler
) {
    val app = LauncherAppState.getInstance(this)
    // Indeterminate and not cancelable, so the user waits until loading finishes. It is shown on
    // the caller's context, whose window it needs.
    val dialog = ProgressDialog.show(
        ContextThemeWrapper(this, R.style.SettingsTheme),
        null,
        getString(R.string.icon_pack_loading),
        true,
        false
    )
    SesameFrontend.setLookFeelPreferences(
        listOf(
            "iconPackPkg" to pkg
        ).toMap()
    )
    iconsHandler.startLoading()
    // The dialog is dismissed even when loading fails or is cancelled.
    try {
        // Launcher items are enumerated off the main thread; the dialog stays up meanwhile.
        withContext(Dispatchers.IO) {
            iconsHandler.setIconPack(pkg, true)
            LauncherUtilities.getLauncherActivityListExcludingSelf(this@loadIconPack).forEach {
                // Items without a component name are skipped rather than stopping the loop.
                iconsHandler.addComponent(it.componentName ?: return@forEach)
            }
        }
        IconsHandler.resetPending(null)
        // Runs back on the caller's context after the IO block completes.
        app.progressState.progress = -1
    } finally {
        dialog.dismiss()
    }
}
