/*
 * Dismisses the progress dialog when invoked, whether or not an error is passed.
 */
package projekt.launcher.activities.backupreset

import android.app.ProgressDialog

class DismissDialogCallback(private val dialog: ProgressDialog?) : (Throwable?) -> Unit {
    override fun invoke(e: Throwable?) {
        when(e) {
            else -> dialog?.dismiss()
        }
    }
}
