package projekt.launcher.views.qsb;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.android.launcher3.Launcher;

import projekt.launcher.App;

/**
 * The search bar in the dock.
 */
public class HotseatQsbWidget extends FrameLayout {

    /**
     * True for the copy shown in settings.
     */
    public boolean isPreview;

    public HotseatQsbWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The height that the dock's own search bar takes above the dock, or 0 when it is hidden.
     */
    public static int getTopOffset(Launcher launcher, Rect insets) {
        // insets is not read; the offset follows the setting, not whether this view is visible.
        return App.getLauncherPrefs().isShowDockSearchBar()
                ? launcher.getDeviceProfile().searchBarSpec.height : 0;
    }

    /**
     * Shows the bar only while the dock search-bar setting is on.
     */
    public void initialize() {
        // GONE, not INVISIBLE, so a hidden bar takes no space.
        setVisibility(App.getLauncherPrefs().isShowDockSearchBar() ? VISIBLE : GONE);
    }
}
