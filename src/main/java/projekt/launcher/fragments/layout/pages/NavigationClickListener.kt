/*
 * Sends a preference click to one of two drawer subscreens, chosen by a fixed index given at
 * construction.
 */
package projekt.launcher.fragments.layout.pages

import androidx.navigation.fragment.findNavController
import androidx.preference.Preference
import projekt.launcher.R

class NavigationClickListener(
    private val which: Int,
    private val fragment: InterfaceDrawerFragment
) : Preference.OnPreferenceClickListener {
    override fun onPreferenceClick(preference: Preference): Boolean {
        // 0 opens the folder screen, 1 opens the tab screen, and any other index does nothing.
        when (which) {
            0 -> fragment.findNavController().navigate(
                R.id.action_interfaceDrawerFragment_to_drawerFolderFragment)
            1 -> fragment.findNavController().navigate(
                R.id.action_interfaceDrawerFragment_to_drawerTabFragment)
        }
        // Returns false in every case, whether or not navigation happened.
        return false
    }
}
