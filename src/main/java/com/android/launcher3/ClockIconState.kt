/*
 * Keeps a clock icon's drawable together with the layer indices and offsets of its hour, minute
 * and second hands, and moves those hand layers to the current time. updateTime sets each hand
 * layer's level from the clock and reports whether any level changed. copy builds a second state
 * with its own drawable instance and resolves that copy's layers from it.
 */
package com.android.launcher3

import android.graphics.drawable.AdaptiveIconDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import java.util.Calendar
import java.util.TimeZone

class ClockIconState {
    @JvmField
    var background: Drawable? = null
    private var layers: LayerDrawable? = null
    @JvmField
    var scale = 0f
    @JvmField
    var hourLayerIndex = 0
    @JvmField
    var minuteLayerIndex = 0
    @JvmField
    var secondLayerIndex = 0
    @JvmField
    var hourOffset = 0
    @JvmField
    var minuteOffset = 0
    @JvmField
    var secondOffset = 0
    private val calendar = Calendar.getInstance()

    fun copy(): ClockIconState {
        return ClockIconState().also { other ->
            other.scale = scale
            other.hourLayerIndex = hourLayerIndex
            other.minuteLayerIndex = minuteLayerIndex
            other.secondLayerIndex = secondLayerIndex
            other.hourOffset = hourOffset
            other.minuteOffset = minuteOffset
            other.secondOffset = secondOffset
            other.background = background?.constantState?.newDrawable()
            other.layers = other.resolveLayers()
        }
    }

    fun updateTime(): Boolean {
        calendar.timeZone = TimeZone.getDefault()
        calendar.timeInMillis = System.currentTimeMillis()
        // Adding 12 before the modulo keeps the result in 0..11 for offsets up to 12. For example,
        // HOUR 1 with hourOffset 2 gives (1 - 2 + 12) % 12 = 11.
        val hours = (calendar[Calendar.HOUR] - hourOffset + 12) % 12
        val minutes = (calendar[Calendar.MINUTE] - minuteOffset + 60) % 60
        val seconds = (calendar[Calendar.SECOND] - secondOffset + 60) % 60
        var invalidate = false
        // An index of -1 means the icon has no such hand. Each level is applied only when setLevel
        // reports a change, which is what sets invalidate.
        if (hourLayerIndex != -1) {
            val hourDrawable = layers?.getDrawable(hourLayerIndex)
            invalidate =
                hourDrawable?.setLevel(hours * 60 + calendar[Calendar.MINUTE]) == true
        }
        if (minuteLayerIndex != -1) {
            val minuteDrawable = layers?.getDrawable(minuteLayerIndex)
            // This adds the raw HOUR field rather than the offset-adjusted hours. With zero
            // offsets, 3:20 gives 20 + 180 = 200.
            if (minuteDrawable?.setLevel(minutes + calendar[Calendar.HOUR] * 60) == true) {
                invalidate = true
            }
        }
        if (secondLayerIndex != -1) {
            val secondDrawable = layers?.getDrawable(secondLayerIndex)
            // The level is in tenths of a second, so 45 seconds gives 450.
            if (secondDrawable?.setLevel(seconds * 10) == true) {
                invalidate = true
            }
        }
        return invalidate
    }

    /**
     * Returns background itself when it is layered. Otherwise it returns the foreground of an
     * adaptive icon (Oreo and later) or of a DynamicAdaptiveIconDrawable, but only if that
     * foreground is layered; in every other case it returns null.
     */
    fun resolveLayers(): LayerDrawable? {
        if (background is LayerDrawable) {
            return background as LayerDrawable?
        } else if (LauncherUtilities.sdkAtLeastOreo && background is AdaptiveIconDrawable) {
            val foreground = (background as AdaptiveIconDrawable?)!!.foreground

            if (foreground is LayerDrawable) {
                return foreground
            }
        } else if (background is DynamicAdaptiveIconDrawable) {
            val foreground = (background as DynamicAdaptiveIconDrawable).foreground

            if (foreground is LayerDrawable) {
                return foreground
            }
        }
        return null
    }
}
