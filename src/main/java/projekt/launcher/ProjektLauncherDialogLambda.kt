/*
 * Builds one of two themed alert dialogs on demand, chosen by kind, with owner cast to a
 * ProjektLauncher. Both branches pick a dark or light AppCompat alert theme from the
 * isMainColorDark attribute, then fill a builder with strings and button listeners. Each branch
 * then creates the dialog and passes it through the launcher's setupDialogTheme before returning
 * it. The dialog is only built and returned, not shown, and any kind other than 0 or 1 throws.
 */
package projekt.launcher

import kotlin.jvm.internal.Lambda

import android.view.ContextThemeWrapper
import com.android.launcher3.DialogClickListener
import com.android.launcher3.CancelOnClickListener
import com.android.launcher3.DismissDialogListener
import androidx.appcompat.app.AlertDialog
import com.android.launcher3.RateDialogClickListener
import com.android.launcher3.ProDialogListeners
import com.android.launcher3.PurchaseListeners
import com.android.launcher3.resolveBooleanAttr

// kind 0 builds the pro purchase dialog, kind 1 the desktop lock dialog
class ProjektLauncherDialogLambda(@JvmField val kind: Int, @JvmField val owner: Any) : Lambda<Any?>(0), Function0<Any?> {

    override fun invoke(): Any {
        return when (kind) {
            0 -> {
                // The cast throws ClassCastException if owner is not a ProjektLauncher.
                val launcher = owner as ProjektLauncher
                // Wrapping the launcher in this theme makes the builder below use the dark alert
                // style when the main color is dark and the light style otherwise.
                val context = ContextThemeWrapper(launcher,
                        if (resolveBooleanAttr(launcher, R.attr.isMainColorDark))
                            R.style.Theme_AppCompat_Dialog_Alert
                        else
                            R.style.Theme_AppCompat_Light_Dialog_Alert)

                val builder = AlertDialog.Builder(context).apply {
                    setTitle(R.string.pro_purchase_verified)
                    setMessage(R.string.pro_purchase_verified_message)
                    setOnDismissListener(ProDialogListeners.ON_DISMISS)
                    setPositiveButton(R.string.ok, RateDialogClickListener(launcher))
                    setNeutralButton(android.R.string.cancel, CancelOnClickListener.INSTANCE)
                    setNegativeButton(R.string.later, PurchaseListeners.LATER)
                }

                // Because apply returns its receiver, setupDialogTheme runs on the created dialog
                // and that same dialog is what invoke returns.
                builder.create()
                        .apply(launcher::setupDialogTheme)
            }
            1 -> {
                val launcher = owner as ProjektLauncher
                val context = ContextThemeWrapper(launcher,
                        if (resolveBooleanAttr(launcher, R.attr.isMainColorDark))
                            R.style.Theme_AppCompat_Dialog_Alert
                        else
                            R.style.Theme_AppCompat_Light_Dialog_Alert)

                val builder = AlertDialog.Builder(context).apply {
                    setTitle(R.string.pages_lock_desktop_title)
                    setMessage(R.string.pages_lock_desktop_message)
                    setPositiveButton(R.string.pages_lock_desktop_positive, DismissDialogListener.INSTANCE)
                    // The neutral and negative buttons share one listener class, told apart by the
                    // values 0 and 1, and both are bound to the launcher.
                    setNeutralButton(R.string.pages_lock_desktop_neutral, DialogClickListener(0, launcher))
                    setNegativeButton(R.string.pages_lock_desktop_negative, DialogClickListener(1, launcher))
                }

                builder.create()
                        .apply(launcher::setupDialogTheme)
            }
            else -> throw NullPointerException()
        }
    }
}
