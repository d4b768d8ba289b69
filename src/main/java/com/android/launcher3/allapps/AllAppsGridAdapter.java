package com.android.launcher3.allapps;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.launcher3.AllAppsClickListener;
import com.android.launcher3.BubbleTextView;
import com.android.launcher3.Launcher;
import com.android.launcher3.SearchIntentFactory;
import com.android.launcher3.SearchTarget;
import com.android.launcher3.folder.FolderIcon;

import projekt.launcher.R;

/**
 * The drawer's folders and icons; when a search finds no app, one row that searches the market for the query.
 */
public class AllAppsGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int VIEW_TYPE_ICON = 0;
    private static final int VIEW_TYPE_MARKET_SEARCH = 1;
    private static final int VIEW_TYPE_FOLDER = 2;

    public final Launcher launcher;
    public final SearchTarget target;
    /**
     * The market search for the current query, started by the market row.
     */
    public Intent launchIntent;

    public AllAppsGridAdapter(Launcher launcher, SearchTarget target) {
        this.launcher = launcher;
        this.target = target;
    }

    /**
     * The market row shows only when the search found no app and the query is not blank. Folders
     * don't count here.
     */
    private boolean showsMarketSearch() {
        return target.shownApps.isEmpty() && !target.query.trim().isEmpty();
    }

    @Override
    public int getItemViewType(int position) {
        // Folders come first, then apps. With 2 folders and 5 apps, positions 0–1 are folders and
        // 2–6 are apps.
        int folders = target.shownFolders.size();
        if (position < folders) {
            return VIEW_TYPE_FOLDER;
        }
        return position - folders < target.shownApps.size() ? VIEW_TYPE_ICON : VIEW_TYPE_MARKET_SEARCH;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == VIEW_TYPE_MARKET_SEARCH) {
            TextView row = (TextView) inflater.inflate(R.layout.all_apps_search_market, parent, false);
            row.setOnClickListener(new AllAppsClickListener(this));
            return new RecyclerView.ViewHolder(row) {
            };
        }
        if (viewType == VIEW_TYPE_FOLDER) {
            return new RecyclerView.ViewHolder(inflater.inflate(R.layout.folder_icon, parent, false)) {
            };
        }
        return new RecyclerView.ViewHolder(inflater.inflate(R.layout.all_apps_icon, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == VIEW_TYPE_MARKET_SEARCH) {
            // Rebuilt at each bind, so the row's tap searches for the query it shows.
            launchIntent = SearchIntentFactory.createSearchIntent(launcher, target.query.trim());
            ((TextView) holder.itemView).setText(launcher.getString(R.string.all_apps_search_market_message, target.query.trim()));
        } else if (getItemViewType(position) == VIEW_TYPE_FOLDER) {
            ((FolderIcon) holder.itemView).bind(target.shownFolders.get(position));
        } else {
            ((BubbleTextView) holder.itemView).applyLauncherItem(target.shownApps.get(position - target.shownFolders.size()));
        }
    }

    @Override
    public int getItemCount() {
        // While the market row shows, it is the only row.
        return showsMarketSearch() ? 1 : target.shownFolders.size() + target.shownApps.size();
    }
}
