/*
 * Shows a preference row with a strip of up to four sample app icons drawn over a background
 * colour that approximates the chosen launcher surface (dock, drawer, desktop or folder). The
 * preference is its own LifecycleOwner: attaching moves it to CREATED and detaching to DESTROYED,
 * which bounds the coroutines that loadIcons starts. Binding computes the background, then calls
 * loadIcons, which fills previewIcons from random activities on the IO dispatcher and inflates one
 * icon view per entry on the main thread. A Mutex serialises loads, and tapping the strip forces a
 * fresh random pick.
 */
package projekt.launcher.preferences

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Process
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.core.content.res.getIntegerOrThrow
import androidx.core.content.res.TypedArrayUtils
import androidx.core.graphics.ColorUtils
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.lifecycleScope
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import com.android.launcher3.BubbleTextView
import com.android.launcher3.ComponentIntentFactory
import com.android.launcher3.IconCache
import com.android.launcher3.InvariantDeviceProfile
import com.android.launcher3.ItemInfo
import com.android.launcher3.LauncherAppState
import com.android.launcher3.LauncherUtilities
import com.android.launcher3.ThemeUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext
import projekt.launcher.App
import projekt.launcher.ProjektLauncher
import projekt.launcher.R
import kotlin.math.roundToInt

class IconPreviewPreference @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = TypedArrayUtils.getAttr(context, R.attr.preferenceStyle, android.R.attr.preferenceStyle),
    defStyleRes: Int = 0
) : Preference(context, attrs, defStyleAttr, defStyleRes), LifecycleOwner {
    /**
     * Registry behind getLifecycle, so lifecycleScope has a lifecycle to follow; detaching
     * destroys it and cancels pending loads.
     */
    private val _lifecycle = LifecycleRegistry(this)

    /**
     * Source list for random picks, read once at construction; each forced load draws from it
     * again.
     */
    private val activities = LauncherUtilities.getLauncherActivityListExcludingSelf(context)
    /**
     * Icons kept between binds, so a rebind shows the same set until a tap forces a new one.
     */
    private val previewIcons = ArrayList<ComponentIntentFactory>()
    private val loading = Mutex()

    private val target: PreviewTarget
    private val cellHeightScale: Float

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        val container = holder.itemView
        val iconContainer = container.findViewById<LinearLayout>(R.id.icon_preview_container)!!
        val progressBar = container.findViewById<ProgressBar>(R.id.progress_bar)!!

        val launcher = LauncherAppState.getInstance().launcher as ProjektLauncher
        val idp = InvariantDeviceProfile.getInstance(context)
        val defaultIconSize = idp.getGridOption(1)?.iconSize ?: 0

        // Default wallpaper scrim
        val dimmerView = launcher.findViewById<View>(R.id.wallpaper_dimmer)!!
        // Assumes the dimmer view's background is a ColorDrawable; any other drawable throws
        // ClassCastException here.
        val dimmerColor = (dimmerView.background as ColorDrawable).color
        // View alpha runs 0 to 1 while the colour alpha runs 0 to 255, e.g. alpha 0.4 gives 102.
        val colorWithAlpha = ColorUtils.setAlphaComponent(dimmerColor, (dimmerView.alpha * 255f).roundToInt())
        var previewScrim = ColorUtils.compositeColors(colorWithAlpha, defaultIconSize)

        // Only the desktop keeps the default scrim
        when (target) {
            // A stored folder colour of -1 (which is also opaque white as an ARGB int) is treated
            // as unset and replaced by the theme's colorPrimary before compositing over the scrim.
            PreviewTarget.FOLDER -> previewScrim = ColorUtils.compositeColors(
                App.getLauncherPrefs().folderBackgroundColor.takeIf { color -> color != -1 }
                    ?: ThemeUtils.getAttrColor(launcher, android.R.attr.colorPrimary),
                previewScrim
            )

            PreviewTarget.DRAWER -> previewScrim = ColorUtils.compositeColors(
                App.getLauncherPrefs().drawerBackgroundColor.takeIf { color -> color != -1 }
                    ?: ThemeUtils.getAttrColor(launcher, R.attr.allAppsScrimColor),
                previewScrim
            )

            // With no dock colour the fallback 0 is fully transparent, so compositing leaves
            // previewScrim unchanged.
            PreviewTarget.DOCK -> previewScrim = ColorUtils.compositeColors(
                App.getLauncherPrefs().dockBackgroundColor.takeIf { color -> color != -1 } ?: 0,
                previewScrim
            )

            PreviewTarget.DESKTOP -> {}
        }

        iconContainer.background = ColorDrawable(previewScrim)

        // A tap passes forceLoading, so a new random set replaces the cached icons.
        iconContainer.setOnClickListener { loadIcons(iconContainer, progressBar, true) }

        // A normal bind does not force, so cached icons are reused when previewIcons is already
        // filled.
        loadIcons(iconContainer, progressBar, false)
    }

    override fun getLifecycle(): Lifecycle = _lifecycle

    override fun onAttached() {
        super.onAttached()
        _lifecycle.currentState = Lifecycle.State.CREATED
    }

    override fun onDetached() {
        super.onDetached()
        _lifecycle.currentState = Lifecycle.State.DESTROYED
    }

    private fun loadIcons(iconContainer: LinearLayout, progressBar: ProgressBar, forceLoading: Boolean) =
        lifecycleScope.launch {
            // One load at a time: a second tap waits until the first has filled and shown
            // previewIcons, so no two loads clear or read the list at once.
            loading.lock()
            progressBar.visibility = View.VISIBLE

            // Icon cache lookups run off the main thread; the view work after this block runs back
            // on the main dispatcher of lifecycleScope.
            withContext(Dispatchers.IO) {
                // The list is rebuilt only on a tap or the first load.
                if (forceLoading || previewIcons.isEmpty()) {
                    previewIcons.clear()
                    val iconCache = LauncherAppState.getInstance().iconCache
                    val ids = ArrayList<Int>()
                    // Picks four distinct random activities, or all of them when fewer are listed.
                    repeat(minOf(4, activities.size)) {
                        var rand: Int
                        do {
                            // Rejection sampling: a drawn index is redrawn until unused, which
                            // ends because at most activities.size distinct indices are needed.
                            rand = (0 until activities.size).random()
                        } while (ids.contains(rand))

                        val activity = activities[rand]
                        val item = ComponentIntentFactory(context, activity, Process.myUserHandle())
                        item.iconBitmap = IconCache.toBitmap(iconCache.getIcon(activity.componentName))
                        item.title = activity.label
                        ids.add(rand)
                        previewIcons.add(item)
                    }
                }
            }

            val appState = LauncherAppState.getInstance()
            val deviceProfile = appState.invariantDeviceProfile.getDeviceProfile(context)
            val size = deviceProfile.iconSize
            val padding = deviceProfile.iconPadding
            // Slot width is the padded icon size times half the scale factor, e.g. size 48,
            // padding 8 and scale 1.0 give (48 + 16) * 0.5 = 32.
            val offsetWidth = (size + padding * 2) * (cellHeightScale / 2)
            // Drawer previews take the drawer cell height; other targets use the padded icon size.
            val offsetHeight = when (target) {
                PreviewTarget.DRAWER -> deviceProfile.drawerCellHeight
                else -> size + padding * 2
            }
            val inflater = LayoutInflater.from(appState.launcher)

            // If the parent has not been measured yet its width is 0, and the first width check
            // below stops the loop before any icon is added.
            val width = (iconContainer.parent as View).measuredWidth
            val count = previewIcons.size
            if (count > 0) {
                var idx = 0
                do {
                    val index = idx++
                    if (idx * offsetWidth > width) {
                        break
                    }

                    val icon = inflater.inflate(R.layout.icon_preview_icon, iconContainer, false)
                            as BubbleTextView
                    icon.gravity = Gravity.CENTER
                    // Only the top padding changes, set to the device profile's icon padding.
                    icon.setPadding(icon.paddingLeft, padding, icon.paddingRight, icon.paddingBottom)
                    icon.layoutParams = LinearLayout.LayoutParams(offsetWidth.toInt(), offsetHeight)
                    // Starts invisible so the animations below can fade it in.
                    icon.alpha = 0f
                    icon.applyItemInfo(previewIcons[index])
                    when (target) {
                        PreviewTarget.DRAWER -> {
                            icon.isAllAppsPreview = true
                            // Calling the listener directly with this key makes the icon react as
                            // if that preference had just changed, so the current setting for this
                            // target is applied.
                            icon.onSharedPreferenceChanged(App.getLauncherPrefs().sharedPrefs,
                                "pref_enable_custom_icon_text_color")
                        }
                        PreviewTarget.DOCK -> {
                            // Hotseat container
                            (icon.tag as ItemInfo?)?.container = -101L
                            icon.onSharedPreferenceChanged(App.getLauncherPrefs().sharedPrefs,
                                "pref_enable_custom_dock_icon_text_color")
                        }
                        PreviewTarget.DESKTOP -> {
                            // Desktop container
                            (icon.tag as ItemInfo?)?.container = -100L
                            icon.onSharedPreferenceChanged(App.getLauncherPrefs().sharedPrefs,
                                "pref_enable_custom_workspace_icon_text_color")
                        }
                        PreviewTarget.FOLDER -> {
                            icon.isFolderPreview = true
                            icon.onSharedPreferenceChanged(App.getLauncherPrefs().sharedPrefs,
                                "pref_enable_custom_folder_tweaks")
                        }
                    }

                    // Each new icon takes the child position with the same index: an existing
                    // child there fades out over 250 ms and is swapped for the new icon, which
                    // then fades in.
                    if (iconContainer.childCount > 0) {
                        val oldIcon = iconContainer.getChildAt(index)
                        if (oldIcon == null) {
                            iconContainer.addView(icon)
                            icon.animate()
                                .alpha(1f)
                                .setDuration(250L)
                                .start()
                        } else {
                            oldIcon.animate()
                                .alpha(0f)
                                .setDuration(250L)
                                .withEndAction {
                                    iconContainer.removeView(oldIcon)
                                    iconContainer.addView(icon)
                                    icon.animate()
                                        .alpha(1f)
                                        .setDuration(250L)
                                        .start()
                                }
                                .start()
                        }
                    } else {
                        iconContainer.addView(icon)
                        icon.animate()
                            .alpha(1f)
                            .setDuration(250L)
                            .start()
                    }
                } while (idx < count)
            }

            // Runs after a width break as well, since break leaves only the do-while loop, so the
            // lock is released for the next load.
            progressBar.visibility = View.GONE
            loading.unlock()
        }

    /**
     * Order matters: init maps the integer attribute to an entry by position, so 0 is DOCK, 1
     * DRAWER, 2 DESKTOP and 3 FOLDER.
     */
    enum class PreviewTarget {
        DOCK, DRAWER, DESKTOP, FOLDER
    }

    init {
        layoutResource = R.layout.icon_preview_container

        // getIntegerOrThrow throws if the attribute is absent, and a value outside 0 to 3 fails
        // the array lookup, so every use must set a valid target.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.IconPreviewPreference, defStyleAttr, 0)
        // Index 0 holds the preview target attribute
        target = PreviewTarget.values()[typedArray.getIntegerOrThrow(R.styleable.IconPreviewPreference_previewTarget)]
        typedArray.recycle()

        val typedValue = TypedValue()
        // The scale factor is read as a float resource, resolving references, and is used by
        // loadIcons for slot width.
        context.resources.getValue(R.dimen.config_iconPreviewCellHeightScaleFactor, typedValue, true)
        cellHeightScale = typedValue.float
    }
}
