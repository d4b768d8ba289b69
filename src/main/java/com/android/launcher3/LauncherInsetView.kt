/*
 * A view that sits above the bottom insets and sets its own layout margins when insets arrive,
 * unless the scrim flag from its styled attributes is on. Its constructor chooses a black or white
 * scrim depending on whether the theme supports dark text, and gives that scrim the alpha of the
 * highlight color. It tracks whether it is shown for the workspace or the hotseat and calls
 * onContainerTransition only when that changes. Most of its hooks are empty open methods for
 * subclasses.
 */
package com.android.launcher3

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import projekt.launcher.App
import projekt.launcher.R

/**
 * View kept above the bottom insets that tracks the container it is shown for.
 */
open class LauncherInsetView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : View(context, attrs, defStyleAttr, defStyleRes),
    InsetsListener, ContainerListener {
    enum class ContainerType {
        WORKSPACE,
        HOTSEAT
    }

    private val launcher: Launcher = Launcher.getLauncher(context)
    private val scrimEnabled: Boolean
    private val scrimColor: Int
    private val alphaColor: Int
    private var container = ContainerType.WORKSPACE

    init {
        val typedArray = context.obtainStyledAttributes(
            attrs,
            CustomViewAttrs.insetView,
            defStyleAttr,
            0
        )
        // Index 1 of insetView is the scrim flag and defaults to false. Index 0 is the highlight
        // color and falls back to the system colorControlHighlight.
        scrimEnabled = typedArray.getBoolean(1, false)
        val systemHighlightColor = Themes.getAttrColor(context, android.R.attr.colorControlHighlight)
        val overridableHighlightColor: Int =
            typedArray.getColor(0, systemHighlightColor)
        // The typed array is recycled only after both values have been read.
        typedArray.recycle()
        scrimColor = if (ThemeProvider.getInstance(context).supportsDarkText) {
            Color.BLACK
        } else {
            Color.WHITE
        }
        // Scrim color carrying the alpha of the highlight color
        alphaColor =
            ColorUtils.setAlphaComponent(scrimColor, Color.alpha(overridableHighlightColor))
    }

    open fun setBackgroundVisible(visible: Boolean) {
    }

    open fun onRefresh() {
    }

    override fun onContainerTransition(state: Int) {
    }

    open fun onDeviceProfileChanged() {
    }

    open fun onOffsetChanged(xParallaxOffset: Int, yParallaxOffset: Int) {
    }

    override fun onProgressChanged(progress: Int) {
    }

    override fun applyInsets(insets: Rect) {
        if (!scrimEnabled) {
            val dp = launcher.deviceProfile
            // This cast assumes the parent is a FrameLayout and throws otherwise.
            val params = layoutParams as FrameLayout.LayoutParams
            // In vertical bar layout, the side margins follow the workspace padding plus the cell
            // padding, and the bottom margin follows the workspace bottom padding.
            if (dp.isVerticalBarLayout()) {
                val paddings = dp.workspacePadding
                params.leftMargin = paddings.left + dp.workspaceCellPaddingXPx
                params.rightMargin = paddings.right + dp.workspaceCellPaddingXPx
                params.bottomMargin = paddings.bottom
            } else {
                var bottomMargin = 0
                if (App.getPreferences().isDockEnabled()) {
                    val hotseatSize: Int = dp.hotseatBarSizePx
                    val iconSize: Int = dp.iconSizePx
                    // The view with id dot_page_indicator subtracts two icon sizes. With a hotseat
                    // of 100 and an icon of 40, it gets 20 while other views get 60. The bottom
                    // inset is then added, so an inset of 48 gives 68 or 108.
                    val iconSizeCount = if (id == R.id.dot_page_indicator) 2 else 1
                    bottomMargin = hotseatSize - iconSize * iconSizeCount
                }

                params.leftMargin = 0
                params.rightMargin = 0
                params.gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
                params.bottomMargin = bottomMargin + insets.bottom
            }
            // Reassigning the params is what makes the changed margins take effect.
            layoutParams = params
        }
    }

    open fun setContainer(progress: Int, currentContainer: ContainerType) {
        // The transition fires before the field is updated, so it runs while container still holds
        // the old value, and it fires only on an actual change.
        if (currentContainer != this.container) {
            onContainerTransition(progress)
            this.container = currentContainer
        }
    }
}
