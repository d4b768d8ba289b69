/*
 * Shows a dialog of launchable apps for a gesture preference and saves the chosen package. The
 * adapter is built on the IO dispatcher before the dialog opens. A tap writes the package name
 * under the key from the "action_package" extra and then updates the preference value.
 */
package com.android.launcher3

import android.content.DialogInterface
import androidx.core.content.edit
import androidx.preference.ListPreference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import projekt.launcher.App
import projekt.launcher.fragments.behaviour.GesturesFragment

class PackageChooserCoroutine(val preference: ListPreference, val fragment: GesturesFragment) {
  suspend operator fun invoke() {
    // Without that extra, no dialog is shown.
    val s = preference.extras.getString("action_package") ?: return
    val listAdapter = withContext(Dispatchers.IO) {
      val context = fragment.requireContext()
      val list = fragment.launchableApps
      PackageListAdapter(context, list, s, true)
    }
    val listener = object : DialogInterface.OnClickListener {
      override fun onClick(dialog: DialogInterface?, which: Int) {
        val info = listAdapter.activityInfos[which] ?: return
        val app = info.applicationInfo.packageName
        App.getPreferences().edit(commit = true) { putString(s, app) }
        // Clearing the value first makes the next assignment a real change even when the value was
        // already custom_app.
        preference.value = ""
        preference.value = "custom_app"
      }
    }
    AlertDialogBuilder(fragment.requireContext())
      .setAdapter(listAdapter, listener)
      .show()
  }
}
