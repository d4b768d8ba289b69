package com.android.launcher3

import android.view.View
import android.widget.ImageView

/**
 * Shows the item's icon as the launcher draws it, then hides the progress view.
 */
fun loadIcon(progress: View, unused: Any?, launcher: Launcher, iconView: ImageView, info: ItemInfo) {
    iconView.setImageDrawable(LauncherAppState.getInstance(launcher).model.getDrawable(info, false))
    // The progress view hides only after the drawable has been set.
    progress.visibility = View.GONE
}
