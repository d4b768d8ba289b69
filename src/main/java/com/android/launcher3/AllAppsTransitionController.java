package com.android.launcher3;

import com.android.launcher3.allapps.AllAppsContainerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Moves the drawer between closed (progress 1) and open (progress 0), with the background layer.
 */
public class AllAppsTransitionController {
    /**
     * Told when the drawer closes and its search bar goes out of sight.
     */
    public interface ScrollListener {
        void onSearchBarHidden();
    }

    public final List<ScrollListener> scrollListeners = new ArrayList<>();
    private final AllAppsContainerView appsView;
    public float progress = 1F;

    public AllAppsTransitionController(AllAppsContainerView appsView) {
        this.appsView = appsView;
    }

    public void setProgress(float progress) {
        this.progress = progress;
        // The drawer is hidden only at progress 1 or above; any lower value shows it.
        appsView.setVisibility(progress < 1F ? android.view.View.VISIBLE : android.view.View.INVISIBLE);
        // For example, progress 0.25 on a 2000 px tall view moves it 500 px down.
        appsView.setTranslationY(progress * appsView.getHeight());
        Launcher launcher = Launcher.getLauncher(appsView.getContext());
        BaseScrimView scrim = launcher.findViewById(R.id.scrim_view);
        // The scrim view may be absent from the layout.
        if (scrim != null) {
            scrim.setProgress(progress);
        }
        if (progress >= 1F) {
            if (appsView.searchBarController != null) {
                appsView.searchBarController.hideFallbackSearch();
            }
            // Iterates over a copy so that a listener may add or remove itself during the callback
            // without a ConcurrentModificationException.
            for (ScrollListener listener : new ArrayList<>(scrollListeners)) {
                listener.onSearchBarHidden();
            }
        }
    }
}
