/*
 * Finishes a blur switch change once Dexter reports the storage permission result. A grant applies
 * the requested value to the switch and shows or hides the strength slider to match. A permanent
 * denial points the user to the app's settings page, and a rationale request lets them continue or
 * cancel.
 */
package projekt.launcher.fragments.layout.pages

import com.android.launcher3.AlertDialogBuilder
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.single.PermissionListener
import projekt.launcher.R

class StoragePermissionListener(
    private val newValue: Any?,
    private val fragment: InterfaceDrawerFragment
) : PermissionListener {
    override fun onPermissionGranted(response: PermissionGrantedResponse) {
        // newValue is the Boolean the switch listener received, so true adds the slider and false
        // removes it.
        if (newValue as Boolean) {
          fragment. drawerCategory.addPreference(fragment.blurStrengthPreference)
        } else {
           fragment. drawerCategory.removePreference(fragment.blurStrengthPreference)
        }

       // Setting isChecked stores the value without calling the change listener again, so the
       // permission check does not repeat.
       fragment. blurSwitch.isChecked = newValue as Boolean
    }

    override fun onPermissionDenied(response: PermissionDeniedResponse) {
        // A denial that can still be asked again shows nothing and leaves the switch as it was.
        if (response.isPermanentlyDenied) {
            AlertDialogBuilder(fragment.requireContext())
                .setTitle(R.string.permission_storage_required)
                .setMessage(R.string.permission_storage_blur_rationale)
                .setPositiveButton(android.R.string.ok,
                    OpenSettingsClickListener(fragment))
                .show()
        }
    }

    override fun onPermissionRationaleShouldBeShown(
        request: PermissionRequest,
        token: PermissionToken
    ) {
        // OK continues the pending request and Cancel cancels it, each through its own
        // PermissionTokenClickListener.
        AlertDialogBuilder(fragment.requireContext())
            .setTitle(R.string.permission_storage_required)
            .setMessage(R.string.permission_storage_blur_rationale)
            .setPositiveButton(android.R.string.ok,
                PermissionTokenClickListener(0, token))
            .setNegativeButton(android.R.string.cancel,
                PermissionTokenClickListener(1, token))
            .show()
    }
}
