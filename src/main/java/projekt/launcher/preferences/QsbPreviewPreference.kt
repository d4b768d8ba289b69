/*
 * Shows a non-interactive preview of the hotseat search bar inside a settings screen. A lazily
 * built inflater applies the launcher activity's theme with the orientation forced to portrait.
 * Each bind clears the container, paints it with the wallpaper's primary color, inflates a fresh
 * HotseatQsbWidget and marks it as a preview.
 */
package projekt.launcher.preferences

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import com.android.launcher3.LauncherAppState
import android.view.ContextThemeWrapper
import androidx.core.content.res.TypedArrayUtils
import android.app.WallpaperManager
import projekt.launcher.R
import projekt.launcher.views.qsb.HotseatQsbWidget

class QsbPreviewPreference @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = TypedArrayUtils.getAttr(
        context, R.attr.preferenceStyle, android.R.attr.preferenceStyle
    ),
    defStyleRes: Int = 0
) : Preference(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Lazy, so the launcher activity is only looked up on first bind. The Configuration copy keeps
     * the portrait override from touching the activity's own configuration.
     */
    private val inflater by lazy {
        val activity = LauncherAppState.getInstance().activity
        val conf = Configuration(activity.resources.configuration).apply {
            orientation = Configuration.ORIENTATION_PORTRAIT
        }
        val wpc = ContextThemeWrapper(activity, activity.theme).apply {
            applyOverrideConfiguration(conf)
        }
        LayoutInflater.from(wpc)
    }

    init {
        layoutResource = R.layout.widget_preview_container
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)

        (holder.findViewById(R.id.widget_preview_container) as LinearLayout).apply {
            // Falls back to black when no wallpaper colors are reported.
            setBackgroundColor(WallpaperManager.getInstance(this@QsbPreviewPreference.context)
                .getWallpaperColors(WallpaperManager.FLAG_SYSTEM)?.primaryColor?.toArgb() ?: Color.BLACK)
            // Clearing first keeps repeated binds from stacking several previews in the container.
            removeAllViews()
            // attachToRoot is false so the container supplies layout params while addView performs
            // the attach.
            val rootView = inflater.inflate(R.layout.search_container_hotseat, this, false)
            addView(rootView)
            (rootView as HotseatQsbWidget).apply {
                initialize()
                isPreview = true
                isClickable = false
            }
        }
    }
}
