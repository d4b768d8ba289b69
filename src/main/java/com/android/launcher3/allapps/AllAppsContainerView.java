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
import com.android.launcher3.LauncherUtilities;
import com.android.launcher3.SearchBarContainer;
import com.android.launcher3.SearchBarController;
import com.android.launcher3.SearchTarget;
import com.android.launcher3.SlidingAllAppsContainer;
import com.android.launcher3.views.RecyclerViewFastScroller;

import java.util.ArrayList;
import java.util.List;

import projekt.launcher.App;
import projekt.launcher.R;
import projekt.launcher.providers.DrawerFolderInfo;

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

    /**
     * A drawer tab's page: its list and the apps it lists.
     */
    public static final class AppsSection {
        public final AllAppsRecyclerView recyclerView;
        public final SearchTarget target;

        public AppsSection(AllAppsRecyclerView recyclerView, SearchTarget target) {
            this.recyclerView = recyclerView;
            this.target = target;
        }
    }

    public final SearchBar[] searchBars;
    public AllAppsPagedView pagedView;
    public AppsSection[] sections;
    private SlidingAllAppsContainer tabs;
    private int listPaddingTop;
    public final AllAppsTransitionController transitionController = new AllAppsTransitionController(this);
    public SearchBarController searchBarController;
    private AllAppsRecyclerView recyclerView;

    public AllAppsContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // There is one search bar. Its target feeds the all-apps page, which is sections[0].
        searchBars = new SearchBar[]{new SearchBar(new SearchTarget(context))};
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        recyclerView = findViewById(R.id.apps_list_view);
        SearchTarget target = searchBars[0].target;
        // The column count is read from the preferences when the drawer inflates.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(),
                App.getLauncherPrefs().getDefaultDrawerColumns()));
        AllAppsGridAdapter adapter = new AllAppsGridAdapter(Launcher.getLauncher(getContext()), target);
        recyclerView.setAdapter(adapter);
        ((RecyclerViewFastScroller) findViewById(R.id.fast_scroller)).setRecyclerView(recyclerView);
        target.onChanged = () -> {
            adapter.notifyDataSetChanged();
            // A search lists its results on the page of all apps.
            if (!target.query.isEmpty() && pagedView.currentPageIndex != 0) {
                showTab(0);
            }
        };
        searchBarController = findSearchBar(SearchBarController.class);
        if (searchBarController != null) {
            searchBarController.attachToAllApps(this);
        }
        pagedView = findViewById(R.id.apps_pager);
        tabs = findViewById(R.id.tabs_sliding_container);
        // Read once before updateTabs adds the tab height, so repeated updates don't stack that
        // height.
        listPaddingTop = recyclerView.getPaddingTop();
        updateTabs();
    }

    /**
     * Shows the tabs of the Drawer tabs page above the list, each with a page of its apps; a
     * tap on a tab shows its page. Without stored tabs only the list of all apps shows.
     */
    public void updateTabs() {
        List<DrawerFolderInfo> stored = LauncherUtilities.getDrawerTabs();
        // The first child stays. Every tab page after it is rebuilt on each call.
        pagedView.removeViews(1, pagedView.getChildCount() - 1);
        // A section's index is also its page index and its tab index. Index 0 is all apps.
        sections = new AppsSection[stored.size() + 1];
        sections[0] = new AppsSection(recyclerView, searchBars[0].target);
        List<CharSequence> titles = new ArrayList<>();
        titles.add(getContext().getString(R.string.drawer_tab_all_title));
        for (int i = 0; i < stored.size(); i++) {
            SearchTarget target = new SearchTarget(getContext());
            target.tab = stored.get(i);
            AllAppsRecyclerView page = new AllAppsRecyclerView(getContext(), null);
            page.setLayoutManager(new GridLayoutManager(getContext(), App.getLauncherPrefs().getDefaultDrawerColumns()));
            AllAppsGridAdapter adapter = new AllAppsGridAdapter(Launcher.getLauncher(getContext()), target);
            page.setAdapter(adapter);
            target.onChanged = adapter::notifyDataSetChanged;
            pagedView.addView(page, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            sections[i + 1] = new AppsSection(page, target);
            titles.add(stored.get(i).title);
        }
        // Without stored tabs, the strip takes no height.
        int tabsHeight = stored.isEmpty() ? 0 : getResources().getDimensionPixelSize(R.dimen.all_apps_tabs_height);
        for (AppsSection section : sections) {
            // Every page is padded below the strip. A top padding of 48 with tabs 40 tall gives
            // 88.
            section.recyclerView.setPadding(recyclerView.getPaddingLeft(), listPaddingTop + tabsHeight,
                    recyclerView.getPaddingRight(), recyclerView.getPaddingBottom());
        }
        ((MarginLayoutParams) tabs.getLayoutParams()).topMargin = listPaddingTop;
        // 0 when there are no stored tabs.
        tabs.maxTranslation = tabsHeight;
        PersonalWorkSlidingTabStrip strip = (PersonalWorkSlidingTabStrip) tabs.tabsContainer;
        strip.setTabs(titles, index -> {
            // A tap clears that tab's query before its page shows.
            sections[index].target.filter("");
            showTab(index);
        });
        sections[0].target.filter("");
        showTab(0);
    }

    private void showTab(int index) {
        pagedView.setCurrentPage(index);
        ((PersonalWorkSlidingTabStrip) tabs.tabsContainer).setSelectedTab(index);
        // The second argument is true only when all apps is the sole section.
        tabs.attachRecyclerViews(sections, sections.length == 1);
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
            // Rebuilds the pages, so changes on the Drawer tabs page show at each opening.
            updateTabs();
        }
    }

    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        SearchBarContainer searchBar = findSearchBar(SearchBarContainer.class);
        if (searchBar != null) {
            // The insets are returned unconsumed.
            searchBar.updateTopMargin(new Rect(insets.getSystemWindowInsetLeft(), insets.getSystemWindowInsetTop(),
                    insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom()));
        }
        return insets;
    }

    /**
     * Returns the first direct child of the type, or null. Deeper descendants are not searched.
     */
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
        // Always the all-apps list, whichever tab is shown.
        return recyclerView;
    }
}
