/*
 * Searches the settings preferences by title as the user types and lists the matches in a
 * RecyclerView. The options menu builds a themed SearchView whose text changes reach
 * onQueryTextChange, which filters SettingsActivity.preferenceIds into an ordered map of
 * preference to destination id. That map is diffed against the adapter's current map, the changes
 * are dispatched, and the map is then copied into the adapter, so the adapter always holds what is
 * on screen. Query handling relies on the adapter, list and not-found container created in
 * onCreateView. Each row's summary is looked up in titleResIds by the same destination id.
 */
package projekt.launcher.fragments;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.preference.Preference;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.Fragment;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.recyclerview.widget.DiffUtil;

import com.android.launcher3.InsetPaddingFragment;
import com.android.launcher3.LauncherAppState;
import com.android.launcher3.SearchLayoutListener;
import com.android.launcher3.SettingsSearchClickListener;
import com.android.launcher3.ThemeUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import projekt.launcher.ProjektLauncher;
import projekt.launcher.R;
import projekt.launcher.activities.SettingsActivity;

public class SearchFragment extends Fragment implements SearchView.OnQueryTextListener {

    /**
     * Static and filled once when the class loads; maps a destination id, as stored in
     * preferenceIds values, to the string shown as a result's summary. Ids not listed here give an
     * empty summary.
     */
    public static Map<Integer, Integer> titleResIds = new HashMap<>();

    static {
        titleResIds.put(R.id.iconographyFragment, R.string.home_category_theme_subcategory_iconography);
        titleResIds.put(R.id.colorFragment, R.string.home_category_theme_subcategory_colors);
        titleResIds.put(R.id.typographyFragment, R.string.home_category_theme_subcategory_typography);
        titleResIds.put(R.id.gridFragment, R.string.home_category_layout_subcategory_grids);
        titleResIds.put(R.id.interfaceFragment, R.string.home_category_layout_subcategory_interface);
        titleResIds.put(R.id.interfaceDockFragment, R.string.section_dock);
        titleResIds.put(R.id.interfaceDesktopFragment, R.string.section_desktop);
        titleResIds.put(R.id.interfaceDrawerFragment, R.string.section_drawer);
        titleResIds.put(R.id.integrationsFragment, R.string.home_category_integrations);
        titleResIds.put(R.id.widgetFragment, R.string.home_category_layout_subcategory_widgets);
        titleResIds.put(R.id.animationsFragment, R.string.home_category_behaviour_subcategory_animations);
        titleResIds.put(R.id.gesturesFragment, R.string.home_category_behaviour_subcategory_gestures);
        titleResIds.put(R.id.debuggingFragment, R.string.home_category_advanced_subcategory_debugging);
    }

    /**
     * Assigned in onCreateOptionsMenu; the three fields below are assigned in onCreateView.
     */
    public SearchView searchView;
    public RecyclerView recyclerView;
    public ResultsAdapter adapter;
    public LinearLayout notFoundContainer;

    @Override
    public boolean onQueryTextSubmit(String s) {
        // Returning false leaves submit to the SearchView's default handling; results already
        // refresh on every text change.
        return false;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.search_menu_activity, menu);

        searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();

        // Query and hint text take the theme's icon tint, while the close button and search icon
        // take settings_icon_color.
        final int textColor = ThemeUtils.getIconTint(requireContext());
        final int iconColor = getResources().getColor(R.color.settings_icon_color);

        final ImageView close = searchView.findViewById(R.id.search_close_btn);
        final SearchView.SearchAutoComplete text = searchView.findViewById(R.id.search_src_text);

        close.setColorFilter(iconColor);
        text.setHintTextColor(textColor);
        text.setTextColor(textColor);

        // set search bar icon color
        {
            try {
                // Reads the private hint icon of the appcompat SearchView by reflection; a missing
                // field or a null icon throws inside the try and the default tint stays.
                final Field iconField = SearchView.class
                        .getDeclaredField("mSearchHintIcon");
                iconField.setAccessible(true);
                final Drawable icon = (Drawable) iconField.get(searchView);
                icon.setTint(iconColor);
            } catch (Exception ignored) {
            }
        }

        // set text select handle color
        {
            // The select handle is tinted by reading the TextView's handle resource and replacing
            // the editor's centre handle with a tinted copy; any failure leaves the default
            // handle.
            try {
                final Field mTextSelectHandleRes = TextView.class
                        .getDeclaredField("mTextSelectHandleRes");
                mTextSelectHandleRes.setAccessible(true);
                final int handleResId = mTextSelectHandleRes
                        .getInt(text);

                final Field mEditor = TextView.class.getDeclaredField("mEditor");
                mEditor.setAccessible(true);
                final Object editor = mEditor.get(text);

                final Context context = text.getContext();
                final Drawable handle = context.getDrawable(handleResId);
                // SRC_IN keeps the handle's shape and paints it in the text colour.
                handle.setColorFilter(textColor, PorterDuff.Mode.SRC_IN);

                // The field is looked up on the editor's runtime class, and only the centre handle
                // is replaced.
                final Field mSelectHandleCenter = editor
                        .getClass().getDeclaredField("mSelectHandleCenter");
                mSelectHandleCenter.setAccessible(true);
                mSelectHandleCenter.set(editor, handle);
            } catch (final Exception ignored) {
            }
        }

        final WindowInsetsControllerCompat windowHelper = new WindowInsetsControllerCompat(
                getActivity().getWindow(), searchView);
        // The close listener gets this fragment and the same insets controller that shows the
        // keyboard below.
        searchView.setOnCloseListener(new SearchLayoutListener(this, windowHelper));

        // Without this the expanded view stops at the SearchView's default maximum width instead
        // of filling the toolbar.
        searchView.setMaxWidth(Integer.MAX_VALUE);

        // setup search view listener
        searchView.setOnQueryTextListener(this);

        // mark the search view iconified by default, then refresh its views and hint
        searchView.setIconifiedByDefault(true);
        searchView.setFocusable(true);
        searchView.setIconified(false);
        searchView.requestFocusFromTouch();

        // Shows the keyboard through the insets controller once the field is expanded and focused.
        windowHelper.show(WindowInsetsCompat.Type.ime());
    }

    @Override
    public void onDestroyView() {
        ((SettingsActivity) getActivity()).showSaveButton(false);
        super.onDestroyView();
    }

    @Override
    public boolean onQueryTextChange(final String s) {
        // Lower-casing both query and titles makes matching case-insensitive; both use the default
        // locale.
        final String lowercaseQuery = s.toLowerCase();
        // Insertion order follows preferenceIds, which fixes each result's row position for the
        // adapter and the diff.
        final LinkedHashMap<Preference, Integer> results = new LinkedHashMap<>();

        for (final Map.Entry<Preference, Integer> entry : SettingsActivity.preferenceIds.entrySet()) {
            final Preference preference = entry.getKey();
            final Integer value = entry.getValue();
            if (preference != null) {
                // skip preferences whose key the launcher holds, and all of them while no launcher is set
                boolean skip = true;
                // Looked up for each preference; if no launcher is set every preference is
                // skipped, so any non-empty query ends in the not-found view.
                final ProjektLauncher launcher = (ProjektLauncher) LauncherAppState.getInstance().launcher;
                if (launcher != null) {
                    skip = false;
                    // The launcher's default keys are copied and scanned for an exact match with
                    // the preference key; a null preference key never matches.
                    final Set<String> keys = new HashSet<>(launcher.prefDefaults.keySet());
                    for (final String name : keys) {
                        if (name.equals(preference.getKey())) {
                            skip = true;
                            break;
                        }
                    }
                }
                if (skip) {
                    continue;
                }
                final CharSequence title = preference.getTitle();
                final String lowercaseTitle = (title != null) ? title.toString().toLowerCase() : "";
                // Plain substring test: query "dock" matches the title "Dock icons" because "dock
                // icons" contains "dock". An empty query or an untitled preference never matches.
                final boolean matches = !TextUtils.isEmpty(lowercaseQuery)
                        && !TextUtils.isEmpty(lowercaseTitle)
                        && lowercaseTitle.contains(lowercaseQuery);
                // Keeps the first value seen for a preference and ignores repeats.
                if (matches && !results.containsKey(preference)) {
                    results.put(preference, value);
                }
            }
        }

        // notify search result availability
        if (TextUtils.isEmpty(s)) {
            // An empty query empties the list but keeps it visible, so clearing the text shows a
            // blank list rather than the not-found message.
            results.clear();
            this.recyclerView.setVisibility(View.VISIBLE);
            this.notFoundContainer.setVisibility(View.GONE);
        } else if (!results.isEmpty() || TextUtils.isEmpty(s)) {
            this.recyclerView.setVisibility(View.VISIBLE);
            this.notFoundContainer.setVisibility(View.GONE);
        } else {
            this.recyclerView.setVisibility(View.GONE);
            this.notFoundContainer.setVisibility(View.VISIBLE);
            final TextView textView = (TextView) this.notFoundContainer.findViewById(R.id.search_not_found);
            // The message is formatted with the query as typed, not the lower-cased one.
            textView.setText(this.getResources().getString(R.string.pref_search_not_found, s));
        }

        // calculate difference between new and old results, dispatch
        final ResultsAdapter resultsAdapter = this.adapter;
        // The diff must run before the adapter map is cleared, because the callback holds that
        // same map object as its old list; clearing first would make it look empty.
        DiffUtil.calculateDiff(new PreferenceDiffCallback(resultsAdapter.results, results))
                .dispatchUpdatesTo(resultsAdapter);

        // The adapter's map object is refilled in place rather than replaced, so the reference
        // used for the next diff stays current.
        resultsAdapter.results.clear();
        resultsAdapter.results.putAll(results);

        return true;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle bundle) {
        // Without this, onCreateOptionsMenu is never called and no search view is built.
        setHasOptionsMenu(true);

        final View view = inflater.inflate(R.layout.search_fragment, container, false);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false);

        this.adapter = new ResultsAdapter();
        this.recyclerView = view.findViewById(R.id.recycler_view);
        this.recyclerView.setAdapter(this.adapter);
        this.recyclerView.setLayoutManager(layoutManager);
        // Applies the last stored system bar insets at once so the first layout is padded before
        // the listener below receives insets.
        final Insets padding = InsetPaddingFragment.systemBarInsets;
        this.recyclerView.setPadding(padding.left,
                padding.top, padding.right,
                padding.bottom);
        ViewCompat.setOnApplyWindowInsetsListener(this.recyclerView, (v, insets) -> {
            final Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(bars.left, bars.top, bars.right, bars.bottom);
            // Insets are returned unconsumed so other views still receive them.
            return insets;
        });

        this.notFoundContainer = view.findViewById(R.id.search_not_found_container);

        return view;
    }

    /**
     * Shows the current results map as rows, one per entry in insertion order.
     */
    public class ResultsAdapter extends RecyclerView.Adapter {
        public LinkedHashMap<Preference, Integer> results = new LinkedHashMap<>();
        public final SearchFragment fragment = SearchFragment.this;

        public ResultsAdapter() {
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            final ResultViewHolder viewHolder = (ResultViewHolder) holder;
            // Keys and values are copied into lists on every bind so a position can index them;
            // both follow the same insertion order, so index n in each belongs to the same entry.
            final List<Preference> resultKeys = new ArrayList<>(this.results.keySet());
            final List<Integer> resultValues = new ArrayList<>(this.results.values());
            final Preference preference = resultKeys.get(position);
            final Integer resultValue = resultValues.get(position);

            String summary = "";
            // A destination id missing from titleResIds leaves the summary empty.
            final Integer sectionTitleRes = titleResIds.get(resultValue);
            if (sectionTitleRes != null) {
                summary = SearchFragment.this.getString(sectionTitleRes);
            }

            Drawable drawable;

            // getIcon loads the drawable from the icon resource once and keeps it on the
            // preference; no icon gives null.
            drawable = preference.getIcon();

            final CharSequence title = preference.getTitle();
            final TextView textView = (TextView) viewHolder.itemView.findViewById(R.id.title);
            final TextView textView2 = (TextView) viewHolder.itemView.findViewById(R.id.summary);
            final ImageView imageView = (ImageView) viewHolder.itemView.findViewById(R.id.icon);
            textView.setText(title);
            textView2.setText(summary);
            imageView.setImageDrawable(drawable);

            // Tapping a row passes this adapter and the result's destination id to the click
            // listener.
            viewHolder.itemView.setOnClickListener(new SettingsSearchClickListener(this, resultValue));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType) {
            // Inflates through the fragment's inflater, so rows get the fragment's theme.
            final LayoutInflater layoutInflater = SearchFragment.this.getLayoutInflater();
            final View inflate = layoutInflater.inflate(R.layout.search_item, viewGroup, false);
            return new ResultViewHolder(inflate);
        }

        @Override
        public int getItemCount() {
            return this.results.size();
        }
    }

    /**
     * Holds no view references; onBindViewHolder finds the title, summary and icon views on each
     * bind.
     */
    public static class ResultViewHolder extends RecyclerView.ViewHolder {
        public ResultViewHolder(final View view) {
            super(view);
        }
    }

    /**
     * Compares two results maps by position, where position is insertion order in each map.
     */
    public static class PreferenceDiffCallback extends DiffUtil.Callback {
        public final LinkedHashMap<Preference, Integer> oldResults;
        public final LinkedHashMap<Preference, Integer> newResults;

        public PreferenceDiffCallback(final LinkedHashMap<Preference, Integer> oldResults, final LinkedHashMap<Preference, Integer> newResults) {
            this.oldResults = oldResults;
            this.newResults = newResults;
        }

        @Override
        public int getOldListSize() {
            return this.oldResults.size();
        }

        @Override
        public int getNewListSize() {
            return this.newResults.size();
        }

        @Override
        public boolean areItemsTheSame(final int oldItemPosition, final int newItemPosition) {
            final List<Preference> oldPrefKeys = new ArrayList<>(this.oldResults.keySet());
            final List<Preference> newPrefKeys = new ArrayList<>(this.newResults.keySet());
            final Preference oldPref = oldPrefKeys.get(oldItemPosition);
            final Preference newPref = newPrefKeys.get(newItemPosition);
            // Rows are the same item when their preferences are equal, which lets a result that
            // stays between queries be moved instead of removed and re-added.
            return oldPref.equals(newPref);
        }

        @Override
        public boolean areContentsTheSame(final int oldItemPosition, final int newItemPosition) {
            final List<Preference> oldPrefKeys = new ArrayList<>(this.oldResults.keySet());
            final List<Preference> newPrefKeys = new ArrayList<>(this.newResults.keySet());
            final Preference oldPref = oldPrefKeys.get(oldItemPosition);
            final Preference newPref = newPrefKeys.get(newItemPosition);
            // Equal keys mean the row needs no rebind; title, icon or summary changes under the
            // same key are not detected here.
            return oldPref.getKey().equals(newPref.getKey());
        }
    }
}
