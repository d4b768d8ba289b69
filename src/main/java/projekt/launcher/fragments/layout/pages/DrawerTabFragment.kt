/*
 * Lets the user manage the app drawer's tabs. It loads DrawerFolderInfo items from
 * LauncherUtilities.getDrawerTabs() into a RecyclerView, with a floating button whose dialog adds
 * a tab, swipe gestures that ask before removing one, and touch events that start drags through
 * the same ItemTouchHelper. Listeners such as AddTabClickListener, RemoveTabClickListener and
 * SelectedItemsListener receive the fragment itself, which lets them reach its dataSource. The
 * companion's saveTabs writes dataSource.items back through LauncherUtilities. Resume and pause
 * switch the window's soft-input mode and refresh the TabPreferencesFragment, while window insets
 * flow into applyWindowInsets.
 */
package projekt.launcher.fragments.layout.pages

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.fragment.app.commit
import androidx.preference.Preference
import androidx.preference.SwitchPreference
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.android.launcher3.AddTabClickListener
import com.android.launcher3.AlertDialogBuilder
import androidx.fragment.app.Fragment
import com.android.launcher3.CreateFolderDialogBinding
import com.android.launcher3.DismissDialogListener
import com.android.launcher3.DrawerTabViewHolderFactory
import com.android.launcher3.DrawerCustomizeFragmentBinding
import com.android.launcher3.DrawerFolderClickAction
import com.android.launcher3.DrawerTabItemList
import com.android.launcher3.DrawerTabLongClickAction
import com.android.launcher3.DrawerTabSwipeCallback
import com.android.launcher3.ItemBuilder
import com.android.launcher3.ItemList
import com.android.launcher3.LauncherUtilities
import com.android.launcher3.InsetPaddingFragment
import com.android.launcher3.RemoveTabClickListener
import com.android.launcher3.SelectedItemsListener
import com.android.launcher3.ShowKeyboardRunnable
import com.android.launcher3.StartDragOnTouch
import com.android.launcher3.TitleTextWatcher
import com.android.launcher3.ViewEvents
import com.android.launcher3.setup
import kotlin.math.roundToInt
import projekt.launcher.R
import projekt.launcher.providers.DrawerFolderInfo

class DrawerTabFragment: Fragment() {
    /**
     * Built once, on first access, from a mutable copy of the stored tabs. The swipe callback and
     * the RecyclerView receive this same list, and saveTabs reads it.
     */
    val dataSource: ItemList<DrawerFolderInfo> by lazy {
        DrawerTabItemList(LauncherUtilities.getDrawerTabs().toMutableList())
    }
    /**
     * Assigned in onCreateView. applyWindowInsets reads it, so that method must not run before the
     * view is inflated.
     */
    lateinit var binding: DrawerCustomizeFragmentBinding
    var lastPosition: Int = RecyclerView.NO_POSITION

    override fun onResume() {
        super.onResume()

        // The lifecycle owner is this fragment, so results arrive only while it is at least
        // started. Registering on every resume replaces the earlier listener for the
        // "selected_items" key.
        parentFragmentManager.setFragmentResultListener("selected_items", this, SelectedItemsListener(this))

        // ADJUST_NOTHING stops the layout from resizing when the add-tab dialog's keyboard opens.
        // onPause restores ADJUST_UNSPECIFIED.
        requireActivity().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        // Runs on each resume, so a fresh TabPreferencesFragment replaces whatever R.id.config
        // held.
        parentFragmentManager.commit {
            replace(R.id.config, TabPreferencesFragment())
        }
    }

    override fun onPause() {
        super.onPause()

        requireActivity().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_UNSPECIFIED)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DrawerCustomizeFragmentBinding.inflate(inflater, container, false)

        binding.createButton.setOnClickListener { v ->
            val binding = CreateFolderDialogBinding.inflate(layoutInflater, null, false)
            val dialog = AlertDialogBuilder(requireContext())
                .setView(binding.root)
                .setTitle(R.string.pages_drawer_tabs_add)
                .setPositiveButton(android.R.string.ok, AddTabClickListener(this, binding))
                .setNegativeButton(android.R.string.cancel, DismissDialogListener.INSTANCE)
                .show()
            // OK starts disabled. The TitleTextWatcher added next is given the dialog, so that
            // text changes can reach this button.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled = false

            binding.edit.addTextChangedListener(TitleTextWatcher(dialog))

            with (binding.edit) {
                // The keyboard request is posted to run after the current frame, and only if the
                // field actually took focus.
                if (requestFocus()) {
                    post(ShowKeyboardRunnable(this))
                }
            }
        }

        // Applies the last known system-bar insets at once, because the listener below fires only
        // when new insets are dispatched.
        applyWindowInsets(InsetPaddingFragment.systemBarInsets)

        // The listener sits on the button but also updates the list's padding. It returns the
        // insets unconsumed, so other views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(binding.createButton) { view, insets ->
            applyWindowInsets(insets.getInsets(WindowInsetsCompat.Type.systemBars()))

            insets
        }

        // Removal happens only through RemoveTabClickListener on OK. Cancel has a null listener,
        // so it just closes the dialog.
        val callback = DrawerTabSwipeCallback(requireContext(), dataSource) {
            AlertDialogBuilder(requireContext()).apply {
                setTitle(R.string.pages_drawer_tab_remove)
                setMessage(R.string.drawer_folders_tabs_confirm_swipe_remove)
                setPositiveButton(android.R.string.ok, RemoveTabClickListener(this@DrawerTabFragment, it))
                setNegativeButton(android.R.string.cancel, null)
                show()
            }

            false
        }

        // One helper serves both the swipe callback and StartDragOnTouch.
        val helper = ItemTouchHelper(callback)

        helper.attachToRecyclerView(binding.recyclerView)

        binding.recyclerView.setup<DrawerFolderInfo> {
            this.dataSource = this@DrawerTabFragment.dataSource
            this.emptyView = binding.emptyText

            // The builder is keyed by the DrawerFolderInfo class name.
            with (ItemBuilder<DrawerFolderInfo>(this, DrawerFolderInfo::class.java.name)) {
                onBind(DrawerTabViewHolderFactory.instance) { holder, item ->
                    (holder as DrawerTabViewHolder).title.text = item.title
                }
                onEvent(ViewEvents.TOUCH, StartDragOnTouch(helper))

                onItemClick(DrawerFolderClickAction(this@DrawerTabFragment))
                onLongClick(DrawerTabLongClickAction(this@DrawerTabFragment))

                add(R.layout.drawer_tab_item, this)
            }
        }

        return binding.root
    }

    private fun applyWindowInsets(insets: Insets) {
        with (binding.createButton) {
            // Only the right and bottom margins change, each set to the inset plus fab_padding.
            // For example, a 48px bottom inset with a 16px padding gives a 64px bottom margin.
            val params = layoutParams as RelativeLayout.LayoutParams
            val offset = this@DrawerTabFragment.resources.getDimensionPixelSize(R.dimen.fab_padding)
            params.setMargins(
                params.leftMargin,
                params.topMargin,
                insets.right + offset,
                insets.bottom + offset
            )
            layoutParams = params
        }

        with (binding.recyclerView) {
            // The bottom padding adds 88 dp, via dpToPx, so the last rows can scroll above the
            // button. At 2x density that is 176px, plus a 48px inset, for 224px in total.
            updatePadding(
                left = insets.left,
                right = insets.right,
                bottom = insets.bottom + LauncherUtilities.dpToPx(72f + 16f).roundToInt()
            )
        }
    }

    class TabPreferencesFragment: InsetPaddingFragment(), Preference.OnPreferenceChangeListener {
        /**
         * Accepts every change as given.
         */
        override fun onPreferenceChange(preference: Preference, newValue: Any): Boolean {
            return true
        }

        class ShowZerothTabListener(
            private val hideAppsPreference: SwitchPreference,
        ): Preference.OnPreferenceChangeListener {
            override fun onPreferenceChange(preference: Preference, newValue: Any): Boolean {
                // The cast holds because the listener is set only on a SwitchPreference, whose
                // value is a Boolean.
                val enabled = newValue as Boolean

                // Turning the zeroth tab off disables the hide-apps switch and clears it. Turning
                // it back on only re-enables the switch and leaves it unchecked.
                hideAppsPreference.isEnabled = enabled
                if (!enabled) {
                    hideAppsPreference.isChecked = false
                }

                return true
            }
        }

        override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
            addPreferencesFromResource(R.xml.drawer_tabs_fragment_prefs)

            // The !! throws if drawer_tabs_fragment_prefs lacks either key.
            with (findPreference<SwitchPreference>("pref_show_zeroth_tab")!!) {
                val hideAppsPreference = findPreference<SwitchPreference>("pref_hide_apps_main_page")!!

                // Syncs the initial state, since the listener runs only on later changes.
                hideAppsPreference.isEnabled = isChecked

                onPreferenceChangeListener = ShowZerothTabListener(hideAppsPreference)
            }
        }
    }

    class DrawerTabViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        /**
         * The !! fails at bind time if drawer_tab_item lacks these ids.
         */
        val title: TextView = itemView.findViewById<TextView>(R.id.title)!!
        val handle: ImageView = itemView.findViewById<ImageView>(R.id.handle)!!
    }

    companion object {
        const val zerothTab = 0

        /**
         * Saves the items in their current list order.
         */
        fun saveTabs(instance: DrawerTabFragment) {
            LauncherUtilities.saveDrawerTabs(instance.dataSource.items)
        }
    }
}
