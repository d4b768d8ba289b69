/*
 * Lets the user pick a replacement icon for one app, either from an icon pack or, in default mode,
 * from the icons of installed apps. onCreate reads the intent, builds the toolbar and a
 * five-column grid, then either shows icons at once (default mode) or starts SimilarPackagesTask.
 * That task fills the activity's package lists off the main thread and calls showIcons when done.
 * showIcons builds an IconAdapter from those shared lists; the adapter maps grid positions to
 * section headers and icon cells through getItemViewType, and updateIcons replaces its contents
 * later. The adapter constructor installs the grid's span lookup, so layoutManager must exist
 * before showIcons runs.
 */
package projekt.launcher.activities;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.launcher3.BackButtonListener;
import com.android.launcher3.BaseActivity;
import com.android.launcher3.IconCache;
import com.android.launcher3.IconClickListener;
import com.android.launcher3.IconSearchListener;
import com.android.launcher3.ItemInfo;
import com.android.launcher3.LauncherAppState;
import com.android.launcher3.IconsHandler;
import com.android.launcher3.LauncherUtilities;
import com.android.launcher3.RecyclerViewMode;
import com.android.launcher3.RecyclerViewUtils;
import com.android.launcher3.SearchCloseListener;
import com.android.launcher3.SearchQueryTextListener;
import com.android.launcher3.ThemeHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import projekt.launcher.R;

public class ChooseIconActivity extends BaseActivity {

    public ProgressBar progressBar;

    public RecyclerView iconsGrid;
    public IconAdapter iconAdapter;
    public GridLayoutManager layoutManager;
    public IconsHandler iconPack;
    /**
     * Pixel height given to every icon cell; it is read from resources in onCreate before any
     * adapter is created.
     */
    public int iconSize;

    /**
     * These three lists are filled before showIcons reads them: defaultApps in onCreate, the other
     * two by SimilarPackagesTask.onPostExecute, which clears and refills them each time it runs.
     */
    public final List<String> similarPackages = new ArrayList<>();
    public final List<String> allPackages = new ArrayList<>();
    public final List<String> defaultApps = new ArrayList<>();

    public String iconPackPackage;
    public String appPackage;
    public boolean appIsShortcut;
    /**
     * True when the intent carries no icon pack; it switches the adapter between its default-app
     * list and its two pack sections.
     */
    public boolean isDefaultPack;
    public ActionBar actionBar;
    public TextView notFoundText;
    public View notFoundContainer;
    public SearchView searchView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Theme and edge-to-edge setup happen before setContentView, so the inflated layout is
        // created under the applied theme.
        super.onCreate(savedInstanceState);
        ThemeHelper helper = new ThemeHelper(this);
        helper.applyTheme();
        helper.applyEdgeToEdge();
        helper.updateSystemBars();
        setContentView(R.layout.all_icons_view);
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Keep the toolbar hidden until the icons are shown
            actionBar.hide();
            LauncherUtilities.applyToolbarTitleColor(this, actionBar);
            final LayoutInflater inflater = getLayoutInflater();
            // The toolbar is inflated without being attached (false) and then set as the action
            // bar's custom view, which is why title, subtitle and search widgets are later found
            // under getCustomView().
            final View searchView = inflater.inflate(R.layout.settings_toolbar_searchview, findViewById(R.id.action_bar_container), false);
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setCustomView(searchView);
        }
        appPackage = getIntent().getStringExtra("app_package");
        iconPackPackage = getIntent().getStringExtra("icon_pack_package");
        appIsShortcut = getIntent().getBooleanExtra("app_is_shortcut", false);
        String appName = getIntent().getStringExtra("app_label");
        // Without an icon pack the screen runs in default mode. The leading null in defaultApps
        // becomes the header slot at position 0, and the caller must supply the
        // "default_apps_infos" list, since its entries are added directly.
        if (iconPackPackage == null) {
            iconPackPackage = "Default";
            defaultApps.add(0, null);
            defaultApps.addAll(getIntent().getStringArrayListExtra("default_apps_infos"));
            isDefaultPack = true;
        }
        CharSequence iconPackName = null;
        PackageManager iconPackManager = getPackageManager();
        try {
            // In default mode the subtitle shows the literal "Default"; for a pack it shows the
            // pack's app label, and if the pack isn't installed the name stays null.
            iconPackName = isDefaultPack ? iconPackPackage : iconPackManager.getApplicationLabel(iconPackManager.getApplicationInfo(iconPackPackage, 0));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (actionBar != null) {
            View toolbar = actionBar.getCustomView();
            TextView toolbarTitle = toolbar.findViewById(R.id.title);
            TextView toolbarSubtitle = toolbar.findViewById(R.id.subtitle);
            toolbarTitle.setText(appName);
            toolbarSubtitle.setText(iconPackName);
            toolbarSubtitle.setVisibility(View.VISIBLE);
            toolbar.findViewById(R.id.back).setOnClickListener(new BackButtonListener(this));
            searchView = toolbar.findViewById(R.id.search_view);
            searchView.setVisibility(View.VISIBLE);
            searchView.setOnSearchClickListener(new SearchQueryTextListener(this));
            searchView.setOnCloseListener(new SearchCloseListener(this));
            searchView.setOnQueryTextListener(new IconSearchListener(this));
        }
        final IconCache iconCache = LauncherAppState.getInstance(this.getApplicationContext()).iconCache;
        iconPack = LauncherAppState.getInstance(this.getApplicationContext()).getIconsHandler();
        final int iconGridSpacing = getResources().getDimensionPixelSize(R.dimen.grid_item_spacing);
        // Five columns; section headers span all five through the adapter's span lookup.
        layoutManager = new GridLayoutManager(this, 5);
        iconsGrid = findViewById(R.id.icons_grid);
        iconsGrid.setHasFixedSize(true);
        iconsGrid.addItemDecoration(new ItemSpacingDecoration(iconGridSpacing, null));
        iconsGrid.setLayoutManager(layoutManager);
        // The grid starts fully transparent and fades in from showIcons, at the same time as the
        // toolbar is shown there.
        iconsGrid.setAlpha(0f);
        iconsGrid.setDrawingCacheEnabled(true);
        iconsGrid.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        RecyclerViewUtils.applyMode(iconsGrid, RecyclerViewMode.GRID);
        progressBar = findViewById(R.id.icons_grid_progress);
        notFoundContainer = findViewById(R.id.icon_search_not_found_container);
        notFoundText = findViewById(R.id.icon_search_not_found);
        iconSize = getResources().getDimensionPixelSize(R.dimen.icon_pack_icon_size);
        // Default mode needs no background work because its list came with the intent; a pack's
        // icon names are loaded by the task, which then calls showIcons.
        if (isDefaultPack) showIcons();
        else new SimilarPackagesTask(this).execute();
    }

    /**
     * Runs on the main thread once the lists are ready. The item view cache is sized to the full
     * item count, so views scrolled off screen are kept rather than rebound, which avoids
     * reloading pack drawables but keeps every created cell in memory.
     */
    public final void showIcons() {
        progressBar.setVisibility(View.GONE);
        iconAdapter = new IconAdapter(similarPackages, allPackages, defaultApps, null);
        iconsGrid.setVisibility(View.VISIBLE);
        iconsGrid.setAdapter(iconAdapter);
        iconsGrid.setItemViewCacheSize(iconAdapter.getItemCount());
        iconsGrid.animate().alpha(1f);
        if (actionBar != null) {
            actionBar.show();
        }
    }

    /**
     * Shows or hides the toolbar's title block; does nothing when the activity has no action bar.
     */
    public final void setTitleVisible(boolean isVisible) {
        if (actionBar != null)
            actionBar.getCustomView().findViewById(R.id.title_container).setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Holds its own copies of the lists, so later changes to the activity's lists do not reach the
     * grid until updateIcons is called.
     */
    public class IconAdapter extends RecyclerView.Adapter implements Filterable {
        public List<String> similarIcons = new ArrayList<>();
        public List<String> defaultIcons = new ArrayList<>();
        public List<String> allIcons = new ArrayList<>();
        /**
         * Set once in the constructor from the second list; when true the first section and its
         * header are dropped, and getItemViewType skips its first-section checks.
         */
        public boolean allEmpty;

        /**
         * Each section gets a leading null as its header slot. Example: 3 similar and 2 all
         * packages give similarIcons of size 4 and allIcons of size 3. An empty second list clears
         * allIcons entirely, header slot included.
         */
        public IconAdapter(List<String> similarPackages, List<String> allPackages, List<String> defaultApps, IconSearchListener listener) {
            if (!isDefaultPack) {
                similarIcons.add(null);
                similarIcons.addAll(similarPackages);
                allIcons.add(null);
                allIcons.addAll(allPackages);
                allEmpty = allPackages.isEmpty();
                if (allEmpty) allIcons.clear();
            } else defaultIcons.addAll(defaultApps);
            layoutManager.setSpanSizeLookup(spanSizeLookup);
        }

        /**
         * In default mode only the first list is used, and it replaces defaultIcons. For a pack
         * both lists replace the sections, and when both are empty the not-found message is shown
         * with the query. allEmpty is not recomputed here, so it keeps the constructor's value.
         */
        public void updateIcons(List<String> similarIcons, List<String> allIcons, boolean isDefaultPack, String query) {
            if (isDefaultPack) {
                defaultIcons.clear();
                defaultIcons.addAll(similarIcons);
            } else {
                this.similarIcons.clear();
                this.similarIcons.addAll(similarIcons);
                this.allIcons.clear();
                this.allIcons.addAll(allIcons);
                if (this.similarIcons.isEmpty() && this.allIcons.isEmpty()) {
                    if (!notFoundContainer.isShown()) notFoundContainer.setVisibility(View.VISIBLE);
                    notFoundText.setText(getString(R.string.icon_search_not_found, query));
                } else if (notFoundContainer.isShown()) notFoundContainer.setVisibility(View.GONE);
            }
            notifyDataSetChanged();
        }

        /**
         * Type -1 gives an empty placeholder view, and types 0 and 2 inflate the same header
         * layout with different text. Any other type is an icon cell whose height is iconSize and
         * which stays transparent until bound.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            IconViewHolder holder;
            if (viewType == -1) {
                final View emptyView = new View(parent.getContext());
                holder = new IconViewHolder(emptyView, null);
            } else if (viewType == 0) {
                final TextView header = (TextView) getLayoutInflater().inflate(R.layout.all_icons_view_header, null);
                header.setText(R.string.similar_icons);
                holder = new IconViewHolder(header, null);
            } else if (viewType == 2) {
                final TextView header = (TextView) getLayoutInflater().inflate(R.layout.all_icons_view_header, null);
                header.setText(R.string.all_icons);
                holder = new IconViewHolder(header, null);
            } else {
                final ImageView icon = new ImageView(ChooseIconActivity.this);
                icon.setAlpha(0f);
                icon.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, iconSize));
                holder = new IconViewHolder(icon, null);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            final IconViewHolder iconViewHolder = (IconViewHolder) holder;
            // Headers and placeholders carry no data to bind.
            if (iconViewHolder.getItemViewType() == 0
                    || iconViewHolder.getItemViewType() == 2
                    || iconViewHolder.getItemViewType() == -1) return;
            // Type 1 cells read allIcons at their own position; other icon cells read similarIcons
            // offset by allIcons.size(). Example with allIcons of size 3: position 5 has type 3
            // and reads similarIcons index 2.
            final boolean isAllIcons = iconViewHolder.getItemViewType() == 1;
            final List<String> icons = isAllIcons ? allIcons : similarIcons;
            // Rows of the second section follow those of the first.
            final int index = isAllIcons ? position : position - allIcons.size();
            // In pack mode this skips positions past the end of the chosen list; default mode
            // reads defaultIcons by position instead.
            if (!isDefaultPack && index >= icons.size()) return;
            holder.itemView.setOnClickListener(new IconClickListener(this, iconViewHolder, icons));
            Drawable icon = null;
            // The tag is set only when the drawable loads, so a failed lookup leaves the cell
            // without an image and keeps any tag from an earlier binding of a reused view.
            if (isDefaultPack) {
                final String appInfo = defaultIcons.get(position);
                final PackageManager packageManager = getPackageManager();
                try {
                    icon = packageManager.getApplicationIcon(appInfo);
                    holder.itemView.setTag(appInfo);
                } catch (PackageManager.NameNotFoundException ignored) {
                }
            } else {
                final String iconName = icons.get(index);
                try {
                    // An OutOfMemoryError while decoding is caught, so one oversized icon leaves
                    // its cell blank instead of ending the process.
                    icon = iconPack.getIconDrawable(iconPackPackage, iconName);
                    holder.itemView.setTag(iconName);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }
            }
            final ImageView icons_view = (ImageView) holder.itemView;
            icons_view.setImageDrawable(icon);
            // Fades in the cell, which was created transparent in onCreateViewHolder.
            holder.itemView.animate().alpha(1f);
        }

        /**
         * The filter's results are always empty and its publish step changes nothing; within this
         * adapter the lists change only in the constructor and in updateIcons.
         */
        @Override
        public Filter getFilter() {
            return new Filter() {
                @Override
                public Filter.FilterResults performFiltering(CharSequence charSequence) {
                    return new Filter.FilterResults();
                }

                @Override
                public void publishResults(CharSequence charSequence, Filter.FilterResults filterResults) {
                }
            };
        }

        public final GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Header types span all five columns, so each header fills its own row; every
                // other item takes one column.
                return getItemViewType(position) == 0 || getItemViewType(position) == 2 ? 5 : 1;
            }
        };

        /**
         * Counts include the null header slots. Example: sizes 4 and 3 give 7 items. In default
         * mode the count equals defaultIcons.size(), header slot included.
         */
        @Override
        public int getItemCount() {
            // For a pack the rows of both sections, each with its header.
            return isDefaultPack ? defaultIcons.size() : similarIcons.size() + allIcons.size();
        }

        // View types: -1 empty, 0 and 2 section headers, 1 and 3 icons
        @Override
        public int getItemViewType(int position) {
            // In default mode, position 0 is the header (type 2) only when defaultIcons starts
            // with null; every other position is an icon cell of type 3.
            if (isDefaultPack) return !(position == 0 && defaultIcons.get(0) == null) ? 3 : 2;
            // With the earlier example (allIcons of size 3, similarIcons of size 4), position 0 is
            // type 0, positions 1 and 2 are type 1, position 3 is type 2 and positions 4 to 6 are
            // type 3.
            if (!allEmpty && position < allIcons.size() && allIcons.get(position) == null) return 0;
            if (!allEmpty && position > 0 && position < allIcons.size()) return 1;
            // When allEmpty is true, allIcons.size() is 0, so position 0 becomes the type 2 header
            // and the rest are type 3; -1 is returned only when similarIcons is empty.
            if (!similarIcons.isEmpty()) return position == allIcons.size() ? 2 : 3;
            else return -1;
        }
    }

    public static class IconViewHolder extends RecyclerView.ViewHolder {
        public IconViewHolder(View view, IconSearchListener listener) {
            super(view);
        }
    }

    /**
     * Adds spacing above and below each cell and nothing at the sides, so adjacent rows are
     * separated by twice spacing.
     */
    public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
        public int spacing = 0;

        public ItemSpacingDecoration(int spacing, IconSearchListener listener) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.bottom = spacing;
            outRect.top = spacing;
        }
    }

    /**
     * Static, so it outlives any one instance; it is held weakly so the item can still be
     * collected, and onDestroy clears it.
     */
    public static WeakReference<ItemInfo> pendingItemInfo;

    @Override
    public void onDestroy() {
        super.onDestroy();
        pendingItemInfo = null;
    }

    /**
     * The chooser is finished whenever it is paused, so returning to it means starting it again,
     * and onDestroy then clears pendingItemInfo.
     */
    @Override
    public void onPause() {
        super.onPause();
        finish();
    }

    /**
     * Holds the activity only weakly, so a finished activity can be collected while the task runs.
     * It copies iconPackPackage and appPackage on the main thread at construction, so later
     * changes to those fields don't affect a running task.
     */
    public static class SimilarPackagesTask extends AsyncTask<Void, Void, Void> {
        public WeakReference<ChooseIconActivity> activityRef;
        public List<String> packages;
        public List<String> matches;
        public IconsHandler iconPack;
        public String iconPackPackage;
        public String appPackage;

        public SimilarPackagesTask(ChooseIconActivity activity) {
            activityRef = new WeakReference<>(activity);
            iconPack = LauncherAppState.getInstance(activity).getIconsHandler();
            iconPackPackage = activity.iconPackPackage;
            appPackage = activity.appPackage;
        }

        @Override
        public Void doInBackground(Void... params) {
            // packages receives the pack's icon names; the matching loop below reads
            // iconPack.iconNames instead.
            packages = iconPack.getIconNames(iconPackPackage);
            // Match icon names against the app label, letters only and lower case
            final ArrayList<String> similar = new ArrayList<>();
            ApplicationInfo appInfo = null;
            // The value "folder" skips the package lookup, and a failed lookup also leaves appInfo
            // null; in both cases the raw appPackage string is cleaned and matched in place of a
            // label.
            if (!"folder".equals(appPackage)) {
                try {
                    appInfo = iconPack.packageManager.getApplicationInfo(appPackage, 0);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
            // Every character that is not an ASCII letter is removed before lowercasing. Example:
            // the label "Photo Editor" cleans to "photoeditor"; the icon names "photo_editor" and
            // "editor_2" clean to "photoeditor" and "editor", both contained in it, so both are
            // kept.
            final String appName = (appInfo != null
                    ? iconPack.packageManager.getApplicationLabel(appInfo).toString() : appPackage)
                    .replaceAll("[^a-zA-Z]", "").toLowerCase().trim();
            final int size = iconPack.iconNames.size();
            for (int i = 0; i < size; i++) {
                final String iconName = iconPack.iconNames.get(i);
                if (iconName != null) {
                    final String cleanName = iconName.replaceAll("[^a-zA-Z]", "").toLowerCase().trim();
                    // Cleaned names of two letters or fewer are never matched, nor is any name when
                    // appName cleans to an empty string (a label without ASCII letters).
                    if (cleanName.length() > 2 && !appName.isEmpty() && (appName.contains(cleanName) || cleanName.contains(appName))) {
                        similar.add(iconName);
                    }
                }
            }
            // matches is assigned only after the loop completes, so onPostExecute receives the
            // full list.
            matches = similar;
            return null;
        }

        /**
         * Runs on the main thread. If the activity is gone the results are dropped; otherwise each
         * list is cleared first, packages goes into similarPackages and matches into allPackages,
         * and then showIcons builds the adapter.
         */
        @Override
        public void onPostExecute(Void result) {
            ChooseIconActivity activity = activityRef.get();
            if (activity != null) {
                activity.similarPackages.clear();
                activity.similarPackages.addAll(packages);
                activity.allPackages.clear();
                activity.allPackages.addAll(matches);
                activity.showIcons();
            }
        }
    }
}
