/*
 * Creates, on demand, a ValueAnimator that fades the workspace out, from 1 to 0 over a base of 700
 * ms, or in, from 0 to 1 over a base of 500 ms, with the standard interpolator. Both lengths are
 * scaled by the launcher's animation speed. The animator is returned unstarted, or null when the
 * workspace state says not to animate, so callers must handle null.
 */
package projekt.launcher

import kotlin.jvm.internal.Lambda

import android.animation.ValueAnimator
import com.android.launcher3.FadeInUpdateListener
import com.android.launcher3.FadeOutUpdateListener
import com.android.launcher3.Interpolators
import com.android.launcher3.LauncherUtilities
import com.android.launcher3.WorkspaceState

// kind 0 builds the fade-out animator, kind 1 the fade-in animator
class WorkspaceAnimatorLambda(@JvmField val kind: Int, @JvmField val owner: Any) : Lambda<Any?>(0), Function0<Any?> {

    override fun invoke(): Any? {
        return when (kind) {
            0 -> {
                val state = WorkspaceState.getInstance(owner as ProjektLauncher)

                if (state.shouldAnimate()) {
                    ValueAnimator.ofFloat(1f, 0f).apply {
                        // The speed multiplies the base length. For example, a speed of 0.5 gives
                        // 350 ms, and fractional results are truncated to whole milliseconds.
                        duration = (LauncherUtilities.getAnimationSpeed() * 700L).toLong()
                        interpolator = Interpolators.STANDARD
                        addUpdateListener(FadeOutUpdateListener(state, owner))
                    }
                } else {
                    null
                }
            }
            1 -> {
                val state = WorkspaceState.getInstance(owner as ProjektLauncher)

                if (state.shouldAnimate()) {
                    ValueAnimator.ofFloat(0f, 1f).apply {
                        // The same scaling applies here, so a speed of 0.5 gives 250 ms.
                        duration = (LauncherUtilities.getAnimationSpeed() * 500L).toLong()
                        interpolator = Interpolators.STANDARD
                        addUpdateListener(FadeInUpdateListener(state, owner))
                    }
                } else {
                    null
                }
            }
            else -> throw NullPointerException()
        }
    }
}
