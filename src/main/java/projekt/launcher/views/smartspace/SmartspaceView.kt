/*
 * Shows the launcher's smartspace strip: a clock line when no calendar event is shown, or a
 * two-line event summary otherwise, each with optional weather text. Views are bound in
 * onFinishInflate, and again by reinflateContent whenever updateSmartspace (also reached through
 * run) flips hasCalendarEvents between the single-line and two-line layouts. After binding,
 * updateSmartspace wires click listeners and starts a weather fetch by device location or by a
 * saved city. It also registers one time-tick receiver while not paused. Long-press opens a popup
 * anchored on a hidden bubble view, and the view references must be re-read after every
 * reinflation.
 */
package projekt.launcher.views.smartspace

import android.Manifest.permission
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Color
import android.location.Location
import android.text.TextUtils
import android.text.format.DateFormat
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.android.launcher3.BubbleTextView
import com.android.launcher3.CalendarProvider
import com.android.launcher3.Coordinate
import com.android.launcher3.FontLoadCallback
import com.android.launcher3.FontManager
import com.android.launcher3.ItemInfo
import com.android.launcher3.Launcher
import com.android.launcher3.LauncherUtilities
import com.android.launcher3.PopupItem
import com.android.launcher3.PreferenceListener
import com.android.launcher3.SmartspaceClickListener
import com.android.launcher3.SmartspaceMenuItem
import com.android.launcher3.SmartspaceWeatherListener
import com.android.launcher3.TimeTickReceiver
import com.android.launcher3.popup.PopupContainerWithArrow
import androidx.core.content.ContextCompat
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task

import java.util.ArrayList

import projekt.launcher.App
import projekt.launcher.R
import projekt.launcher.utils.weather.OwmWeatherProvider

/**
 * The view is its own Runnable, animator listener and click and long-click listener, so any holder
 * of it as a Runnable triggers a full updateSmartspace pass.
 */
class SmartspaceView(context: Context, attrs: AttributeSet)
    : FrameLayout(context, attrs, 0), ValueAnimator.AnimatorUpdateListener, View.OnClickListener, View.OnLongClickListener, Runnable {
    val backgroundRes = R.drawable.bg_smartspace

    // Extracted content views.
    var titleText: TextView? = null
    /**
     * The content view fields below are null until bindViews runs, and stay null when the
     * smartspace is disabled, so every use goes through a safe call.
     */
    var subtitleIcon: ImageView? = null
    var subtitleText: TextView? = null

    var clockView: IcuDateTextView? = null
    var smartspaceContent: ViewGroup? = null
    @JvmField var titleSeparator: View? = null
    @JvmField var subtitleSeparator: View? = null

    @JvmField var titleWeatherContent: ViewGroup? = null
    @JvmField var titleWeatherIcon: ImageView? = null
    @JvmField var titleWeatherText: TextView? = null

    @JvmField var subtitleWeatherContent: ViewGroup? = null
    @JvmField var subtitleWeatherIcon: ImageView? = null
    @JvmField var subtitleWeatherText: TextView? = null

    // Smartspace click listeners.
    val contentClickListener = SmartspaceClickListener(DEFAULT_STATE, this, context)
    /**
     * Content clicks use state DEFAULT_STATE (0) and weather clicks use state 1.
     */
    @JvmField val weatherClickListener = SmartspaceClickListener(1, this, context)

    /**
     * This decides which layout is inflated, and the clock is only reported visible while it is
     * false.
     */
    @JvmField var hasCalendarEvents = false
    /**
     * This is read once at construction, so toggling either preference later has no effect on an
     * existing instance; when it is false, bindViews and updateSmartspace do nothing.
     */
    val smartspaceEnabled = App.getLauncherPrefs().run {
        sharedPrefs.getBoolean("pref_smartspace", false) || isShowSmartspaceInDock
    }
    var isPaused = false

    val calendarProvider = CalendarProvider(context)
    /**
     * The OpenWeatherMap provider is only constructed on the first weather fetch.
     */
    val weatherProvider by lazy { OwmWeatherProvider(context) }

    var dummyBubbleTextView: BubbleTextView? = null
    var locationClient = FusedLocationProviderClient(context)
    var timeTickReceiver: BroadcastReceiver? = null

    // Weather and preference listeners.
    val weatherListener = SmartspaceWeatherListener(this)
    val preferenceListener = PreferenceListener(this)

    override fun onClick(v: View) {

    }

    /**
     * While paused, nothing opens but the press is still consumed. If a popup is already open, the
     * hidden bubble drops focus and false lets the press pass on. Otherwise a popup container is
     * inflated against the drag layer without attaching, and is shown anchored on the hidden
     * bubble with a single SmartspaceMenuItem and two empty lists.
     */
    override fun onLongClick(view: View): Boolean {
        if (!isPaused) Launcher.getLauncher(context).apply {
            if (PopupContainerWithArrow.getOpenPopup(this) != null) {
                dummyBubbleTextView?.clearFocus()
                return false
            }
            layoutInflater.inflate(R.layout.popup_container, dragLayer, false)
                    .let { d -> d as PopupContainerWithArrow }
                    .run {
                        val items: MutableList<PopupItem> = ArrayList(1)
                        items.add(SmartspaceMenuItem())
                        show(dummyBubbleTextView, ArrayList(), ArrayList(), items, false)
                    }
        }
        return true
    }

    override fun run() = updateSmartspace()

    override fun onAnimationUpdate(valueAnimator: ValueAnimator) = invalidate()

    override fun onFinishInflate() {
        super.onFinishInflate()

        bindViews()

        // The hidden bubble needs an ItemInfo tag with a target component, built from this view's
        // context, because the popup is anchored on it.
        dummyBubbleTextView = findViewById<BubbleTextView?>(R.id.dummyBubbleTextView)?.apply {
            tag = object : ItemInfo() {
                override fun getTargetComponent() = ComponentName(this@SmartspaceView.context, "")
            }

            contentDescription = ""
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        App.getLauncherPrefs().registerOnChangeListener(preferenceListener)
    }

    // A view that leaves its window (the launcher is destroyed or recreated) stops listening, so
    // it is neither kept nor updated; the next update after it comes back registers a receiver.
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        App.getPreferences().unregisterOnSharedPreferenceChangeListener(preferenceListener)
        timeTickReceiver?.let { context.unregisterReceiver(it) }
        timeTickReceiver = null
    }

    /**
     * This re-reads every child reference from the current layout, so it must follow each
     * reinflation. The ids missing from the current layout leave their fields null.
     */
    fun bindViews() {
        if (!smartspaceEnabled) return

        titleText = findViewById(R.id.title_text)
        subtitleText = findViewById(R.id.subtitle_text)
        subtitleIcon = findViewById(R.id.subtitle_icon)
        titleWeatherIcon = findViewById(R.id.title_weather_icon)
        subtitleWeatherIcon = findViewById(R.id.subtitle_weather_icon)

        smartspaceContent = findViewById(R.id.smartspace_content)
        titleWeatherContent = findViewById(R.id.title_weather_content)
        subtitleWeatherContent = findViewById(R.id.subtitle_weather_content)
        titleWeatherText = findViewById(R.id.title_weather_text)
        subtitleWeatherText = findViewById(R.id.subtitle_weather_text)
        titleSeparator = findViewById(R.id.title_sep)
        subtitleSeparator = findViewById(R.id.subtitle_sep)

        // Initially hide the temperature until we have weather data
        val placeholder = String.format(context.getString(when (App.getLauncherPrefs().temperatureUnit.ordinal) {
            0 -> R.string.weather_degrees_kelvin
            1 -> R.string.weather_degrees_celsius
            2 -> R.string.weather_degrees_fahrenheit
            else -> throw NoWhenBranchMatchedException()
        }), "--")
        titleWeatherText?.text = placeholder
        subtitleWeatherText?.text = placeholder

        // The outgoing clock is told it is hidden before the field is replaced, then the newly
        // found clock is told it is visible, subject to hasCalendarEvents.
        updateClockVisibility(false)
        clockView = findViewById(R.id.clock)
        updateClockVisibility(true)

        // Get weather and time color preference, default to white.
        val textViews = arrayOf<View?>(
                titleText, subtitleText, titleWeatherText, subtitleWeatherText,
                clockView, titleSeparator, subtitleSeparator
        )
        val color = App.getLauncherPrefs().run {
            if (sharedPrefs.getBoolean("pref_smartspace_color_toggle", false))
                sharedPrefs.getInt("pref_smartspace_color", Color.WHITE)
            else Color.WHITE
        }
        // White is the layout's own colour, so nothing is changed for it. A TextView gets the
        // colour as text colour; any other non-null view, such as a separator, gets it as
        // background.
        if (color != Color.WHITE) {
            for (view in textViews) {
                when (view) {
                    is TextView -> view.setTextColor(color)
                    else -> view?.setBackgroundColor(color)
                }
            }
        }

        FontManager.loadSmartspaceFont(FontLoadCallback(
                titleText, subtitleText, titleWeatherText, subtitleWeatherText, clockView
        ))
    }

    /**
     * The old content is removed and the new layout is inserted at its index. If smartspaceContent
     * is null or not a child, indexOfChild gives -1 and addView appends at the end.
     */
    fun reinflateContent() {
        val idx = indexOfChild(smartspaceContent)
        removeView(smartspaceContent)
        addView(LayoutInflater.from(context).inflate(
                if (hasCalendarEvents) R.layout.smartspace_twolines else R.layout.smartspace_singleline,
                this, false
        ), idx)
        bindViews()
    }

    /**
     * Events are shown only with calendar permission, the events preference on, the dock placement
     * off and at least one event. An exception from the provider counts as no events. Example: the
     * flag is false and all of that holds with two events, so showEvents is true, the two-line
     * layout is inflated and then filled below.
     */
    fun updateSmartspace() {
        if (!smartspaceEnabled) return

        // Check if we have any calendar events, if there isn't any
        // then we want to hide the second line by reinflating
        val hasPermission = ContextCompat.checkSelfPermission(context, permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED
        val showEvents = hasPermission && App.getLauncherPrefs().run {
            isShowSmartspaceEvents
                    && !isShowSmartspaceInDock
                    && try { calendarProvider.events.size >= 1 } catch (e: Exception) { false }
        }
        if (hasCalendarEvents != showEvents) {
            hasCalendarEvents = showEvents
            reinflateContent()
        }

        setOnClickListener(this)
        setOnLongClickListener(this)

        if (!hasCalendarEvents) {
            if (smartspaceEnabled) {
                // Without events the strip has no background and only the clock takes clicks;
                // weather goes in the title row.
                setBackgroundResource(0)
                clockView?.run {
                    setOnClickListener(contentClickListener)
                    setOnLongClickListener(this@SmartspaceView)
                    if (!LauncherUtilities.sdkAtLeastNougat) {
                        onVisibilityAggregated(true)
                    }
                }

                // With weather hidden, the title separator is hidden too. With weather shown, the
                // text keeps its placeholder until a fetch result reaches weatherListener.
                if (!App.getPreferences().getBoolean("pref_smartspace_show_weather", false)) {
                    titleWeatherContent?.visibility = View.GONE
                    titleSeparator?.visibility = View.GONE
                } else {
                    titleWeatherContent?.visibility = View.VISIBLE
                    updateWeatherLocation()
                }
            }
        } else {
            val events = calendarProvider
            if (smartspaceEnabled) {
                // With events the rounded background is applied, and the title marquee needs
                // isSelected true to scroll.
                setBackgroundResource(backgroundRes)
                titleText?.run {
                    text = events.title
                    setEllipsize(TextUtils.TruncateAt.MARQUEE)
                    isSelected = true
                    setSingleLine(true)
                    setOnLongClickListener(this@SmartspaceView)
                    setOnClickListener(contentClickListener)
                }
                subtitleText?.run {
                    fun formattedTime(cal: CalendarProvider.Event, time: Long) = (if (DateFormat.is24HourFormat(cal.context))
                        cal.timeFormat24 else cal.timeFormat12).format(time)

                    // The span is whole hours by integer division, and 24 or more counts as all
                    // day. Example: 09:00 to 10:30 is 5,400,000 ms, which gives 1, so the text
                    // becomes "09:00 - 10:30" in 24-hour mode. An event of 86,400,000 ms gives 24
                    // and shows the all-day string. Only the first event is used.
                    text = ((events.events[0].end.time - events.events[0].start.time) / 3600000 >= 24).let { allDay ->
                        if (allDay) events.resources.getString(R.string.smartspace_all_day) else {
                            "${formattedTime(events.events[0], events.events[0].start.time)} - ${formattedTime(events.events[0], events.events[0].end.time)}"
                        }
                    }

                    setOnLongClickListener(this@SmartspaceView)
                    setOnClickListener(contentClickListener)
                }
                subtitleIcon?.run {
                    setImageDrawable(context.getDrawable(R.drawable.smartspace_calendar))
                    setOnLongClickListener(this@SmartspaceView)
                    setOnClickListener(contentClickListener)
                }

                if (!App.getPreferences().getBoolean("pref_smartspace_show_weather", false)) {
                    subtitleWeatherContent?.visibility = View.GONE
                    subtitleSeparator?.visibility = View.GONE
                } else {
                    subtitleWeatherContent?.setOnLongClickListener(this)
                    updateWeatherLocation()
                }
            }
        }

        // The null check keeps repeated updates from registering a second receiver. The receiver
        // is given this view, and onDetachedFromWindow unregisters it.
        if (!isPaused && timeTickReceiver == null) {
            // Listen to time changes
            timeTickReceiver = TimeTickReceiver(this)
            context.registerReceiver(timeTickReceiver,
                    IntentFilter(Intent.ACTION_TIME_TICK))
        }
    }

    /**
     * Only below Nougat is the clock told of aggregated visibility here. It counts as visible only
     * when asked and when no calendar event replaces it.
     */
    fun updateClockVisibility(visible: Boolean) {
        if (!LauncherUtilities.sdkAtLeastNougat) {
            clockView?.run {
                onVisibilityAggregated(visible && !hasCalendarEvents)
            }
        }
    }

    @SuppressLint("MissingPermission")
    fun updateWeatherLocation() {
        // Automatic location needs both the preference and fine-location permission; otherwise the
        // saved city is used. A null or blank city fetches nothing.
        if (App.getPreferences().getBoolean("pref_weather_location_auto", false) &&
                    ContextCompat.checkSelfPermission(App.instance, permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // A successful, non-null last location is used directly and returns early. A failed
            // task or a null result falls through to a one-off current-location request at
            // balanced power.
            locationClient.lastLocation.addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    task.result?.run {
                        weatherProvider.fetchWeatherByCoords(Coordinate(latitude, longitude), weatherListener)
                        return@addOnCompleteListener
                    }
                }
                // No last known location, request the current one
                locationClient.getCurrentLocation(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY, CancellationTokenSource().token).apply {
                    addOnSuccessListener(LocationUpdateListener(this, this@SmartspaceView))
                }
            }
        } else {
            App.getLauncherPrefs().weatherLocation?.run {
                if (!isBlank()) weatherProvider.fetchWeatherByCity(this, weatherListener)
            }
        }
    }

    /**
     * Any padding passed to this method is discarded, so the strip always has zero padding.
     */
    override fun setPadding(left: Int, top: Int, right: Int, bottom: Int) {
        super.setPadding(0, 0, 0, 0)
    }

    /**
     * The success callback reads the location from the stored task rather than from its argument,
     * and fetches weather only when that result is non-null.
     */
    class LocationUpdateListener(val task: Task<Location>, val view: SmartspaceView) : OnSuccessListener<Any> {
        override fun onSuccess(`object`: Any) {
            task.result?.run {
                view.weatherProvider.fetchWeatherByCoords(Coordinate(latitude, longitude),
                        view.weatherListener)
            }
        }
    }

    companion object {
        const val DEFAULT_STATE = 0
    }
}
