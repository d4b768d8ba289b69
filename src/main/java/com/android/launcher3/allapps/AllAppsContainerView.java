package com.android.launcher3.allapps;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowInsets;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;

import com.android.launcher3.AllAppsTransitionController;
import com.android.launcher3.Launcher;
import com.android.launcher3.SearchBarContainer;
import com.android.launcher3.SearchBarController;
import com.android.launcher3.SearchTarget;
import com.android.launcher3.views.RecyclerViewFastScroller;

import projekt.launcher.App;
import projekt.launcher.R;

/**
 * The app drawer: the list of apps with its search bar above it.
 */
public class AllAppsContainerView extends FrameLayout {
    /**
     * A search bar's view of the apps.
     */
    public static final class SearchBar {
        public final SearchTarget target;

        public SearchBar(SearchTarget target) {
            this.target = target;
        }
    }

    public final SearchBar[] searchBars;
    public final AllAppsTransitionController transitionController = new AllAppsTransitionController(this);
    public SearchBarController searchBarController;
    private AllAppsRecyclerView recyclerView;

    public AllAppsContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        searchBars = new SearchBar[]{new SearchBar(new SearchTarget(context))};
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        recyclerView = findViewById(R.id.apps_list_view);
        SearchTarget target = searchBars[0].target;
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(),
                App.getLauncherPrefs().getDefaultDrawerColumns()));
        AllAppsGridAdapter adapter = new AllAppsGridAdapter(Launcher.getLauncher(getContext()), target);
        recyclerView.setAdapter(adapter);
        ((RecyclerViewFastScroller) findViewById(R.id.fast_scroller)).setRecyclerView(recyclerView);
        target.onChanged = adapter::notifyDataSetChanged;
        searchBarController = findSearchBar(SearchBarController.class);
        if (searchBarController != null) {
            searchBarController.attachToAllApps(this);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The apps are loaded after the layout, so the list fills on the next frame.
        post(() -> searchBars[0].target.filter(""));
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Each opening lists the apps again, so renamed and hidden apps show as stored.
        if (changedView == this && visibility == VISIBLE) {
            searchBars[0].target.filter("");
        }
    }

    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        SearchBarContainer searchBar = findSearchBar(SearchBarContainer.class);
        if (searchBar != null) {
            searchBar.updateTopMargin(new Rect(insets.getSystemWindowInsetLeft(), insets.getSystemWindowInsetTop(),
                    insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom()));
        }
        return insets;
    }

    private <T> T findSearchBar(Class<T> type) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (type.isInstance(child)) {
                return type.cast(child);
            }
        }
        return null;
    }

    public AllAppsRecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * The view that holds the app icons.
     */
    public View getAppsContainer() {
        return recyclerView;
    }
}
