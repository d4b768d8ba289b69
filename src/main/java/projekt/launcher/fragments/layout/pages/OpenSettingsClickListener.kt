/*
 * Handles the OK button of the permanently-denied dialog by opening the system app details page
 * for this package, where storage access can be granted by hand.
 */
package projekt.launcher.fragments.layout.pages

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.provider.Settings

class OpenSettingsClickListener(
    private val fragment: InterfaceDrawerFragment
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            .setData(Uri.fromParts("package",
                fragment.requireContext().packageName, null))
        fragment.startActivity(intent)
    }
}
