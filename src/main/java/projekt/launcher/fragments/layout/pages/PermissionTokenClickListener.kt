/*
 * Lets one dialog button resume or cancel a pending Dexter permission request.
 */
package projekt.launcher.fragments.layout.pages

import android.content.DialogInterface
import com.karumi.dexter.PermissionToken

class PermissionTokenClickListener(
    private val which: Int,
    private val token: PermissionToken
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, button: Int) {
        // The action comes from which, fixed at construction, not from the button index passed to
        // onClick; 0 continues the request and 1 cancels it.
        when (which) {
            0 -> token.continuePermissionRequest()
            1 -> token.cancelPermissionRequest()
        }
    }
}
