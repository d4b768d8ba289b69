/*
 * Shows a live preview of the smartspace widget on a settings screen and refreshes it when one of
 * a fixed set of smartspace-related preference keys changes. The preview is inflated through a
 * copy of the running launcher's context with orientation forced to portrait, so portrait
 * resources are used even in landscape. Attaching registers the listener; a matching key change
 * calls notifyChanged, which leads to a rebind, and every bind rebuilds the preview from scratch
 * over a wallpaper-derived background.
 */
package projekt.launcher.preferences

import android.content.Context
import android.content.SharedPreferences
import android.content.res.Configuration
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import androidx.core.content.res.TypedArrayUtils
import com.android.launcher3.BubbleTextView
import android.app.WallpaperManager
import com.android.launcher3.LauncherAppState
import android.view.ContextThemeWrapper
import projekt.launcher.App
import projekt.launcher.R
import projekt.launcher.views.smartspace.SmartspaceView

@Suppress("DEPRECATION")
class SmartspacePreviewPreference @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int =
        TypedArrayUtils.getAttr(
            context, R.attr.preferenceStyle, android.R.attr.preferenceStyle
        ), defStyleRes: Int = 0
) : Preference(context, attrs, defStyleAttr, defStyleRes), SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Created once, on first use during binding, from the launcher's resources and theme, so
     * configuration changes made after that first bind are not picked up.
     */
    private val inflater by lazy {
        val launcher = LauncherAppState.getInstanceNoCreate().launcher
        // Force portrait orientation for preference view
        val config = Configuration(launcher.resources.configuration)
        config.orientation = Configuration.ORIENTATION_PORTRAIT
        val base = ContextThemeWrapper(launcher, launcher.theme)
        // applyOverrideConfiguration must run before the wrapper's resources are first accessed;
        // ContextThemeWrapper throws IllegalStateException if it is called later.
        base.applyOverrideConfiguration(config)
        LayoutInflater.from(base)
    }

    init {
        // The layout must contain widget_preview_container, which onBindViewHolder casts to
        // LinearLayout.
        layoutResource = R.layout.widget_preview_container
    }

    override fun onAttached() {
        super.onAttached()
        // From here on, changes to the app-wide preferences reach onSharedPreferenceChanged.
        App.getPreferences().registerOnSharedPreferenceChangeListener(this)
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        val container = holder.findViewById(R.id.widget_preview_container) as LinearLayout

        // Preview widget needs manual resource override to load as portrait
        container.removeAllViews()
        // Clearing first keeps a reused holder at exactly one preview; inflating with attachToRoot
        // false and then adding the view lets the container generate the layout params.
        val preview = inflater.inflate(R.layout.search_container_workspace, container, false)
        container.addView(preview)
        // Fails fast with the readable resource name when the inflated layout lacks the dummy text
        // view.
        if (preview.findViewById<BubbleTextView>(R.id.dummyBubbleTextView) == null) {
            val resourceName = preview.resources.getResourceName(R.id.dummyBubbleTextView)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }

        // Configure the newly inflated preview to make it display date and time
        val smartspace = preview as SmartspaceView
        smartspace.isPaused = true
        smartspace.updateSmartspace()
        smartspace.updateClockVisibility(true)

        // Use the configured color as background, black if there is none
        val wallpaperManager = WallpaperManager.getInstance(context)
        // getWallpaperColors can return null, for example when a wallpaper supplies no colors, and
        // then the background falls back to black.
        container.setBackgroundColor(wallpaperManager.getWallpaperColors(WallpaperManager.FLAG_SYSTEM)?.primaryColor?.toArgb() ?: Color.BLACK)
    }

    /**
     * A null key or any key not listed is ignored; a matching key triggers a rebind that inflates
     * a fresh preview.
     */
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        when (key) {
            "pref_smartspace_show_date", "pref_smartspace_show_time",
            "pref_smartspace_show_weather", "pref_weather_owm_location",
            "pref_weather_location_auto", "pref_temperature_unit",
            "pref_smartspace_show_events", "pref_calendar_app_name" -> notifyChanged()
        }
    }
}
