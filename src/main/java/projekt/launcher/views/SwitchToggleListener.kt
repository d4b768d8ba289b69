/*
 * Lets a tap anywhere on the row flip the given switch.
 */
package projekt.launcher.views

import android.view.View
import android.widget.Switch

internal class SwitchToggleListener(private val switch: Switch) : View.OnClickListener {
    override fun onClick(v: View) { switch.toggle() }
}
