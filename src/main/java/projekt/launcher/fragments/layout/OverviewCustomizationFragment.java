/*
 * Lets the user choose, order and remove the actions shown in the launcher's overview, and stores
 * them in shared preferences as a set of "action:position" strings. onCreate loads that set, or
 * seeds five defaults, and sorts it. onCreateView wires up three pieces: a RecyclerView of rows,
 * an ItemTouchHelper for dragging and swiping, and a floating button that opens a dialog of
 * actions not yet in the list. The items list is the shared state: each add, move or swipe edits
 * it, keeps every position suffix equal to the entry's list index, then saves. availableActions
 * must be current before an ActionAdapter is built, because the dialog's labels and the clicked
 * index both read it.
 */
package projekt.launcher.fragments.layout;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.launcher3.CheckBoxClickListener;
import androidx.fragment.app.Fragment;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import com.android.launcher3.InsetPaddingFragment;
import com.android.launcher3.ItemHandleTouchListener;
import com.android.launcher3.LauncherUtilities;
import com.android.launcher3.OverviewItemComparator;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;

import projekt.launcher.App;
import projekt.launcher.R;

public class OverviewCustomizationFragment extends Fragment {

    /**
     * Each default ends in a colon so that onCreate only has to append the index, giving
     * "wallpaper:0" through "settings:4".
     */
    public static final String[] defaultItems = {"wallpaper:", "widgets:", "iconpack:", "edit_page:", "settings:"};

    /**
     * Resource action values not yet present in items, kept in resource order; rebuilt by
     * updateAvailableActions after every change to which actions are present.
     */
    public String[] availableActions;
    // Entries are stored as "action:position"
    public final List<String> items = new ArrayList<>();
    public String pendingKey;
    public RecyclerView recyclerView;
    /**
     * Kept as a field so it lives as long as the view; it is attached once per onCreateView.
     */
    public ItemTouchHelper itemTouchHelper;
    public FloatingActionButton createButton;

    /**
     * A HashSet keeps no order, so the position suffix is the only record of row order; commit()
     * writes synchronously and its result is ignored.
     */
    public final void saveItems() {
        var prefs = App.getLauncherPrefs();
        var values = new HashSet<>(items);
        SharedPreferences.Editor editor = prefs.sharedPrefs.edit();
        editor.putStringSet("key_overview_items", values);
        editor.commit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The empty default means a missing key, or a saved set emptied by swiping every row away,
        // leads to the default list again.
        var values = App.getLauncherPrefs().sharedPrefs.getStringSet("key_overview_items", new LinkedHashSet<>());
        items.addAll(values);
        if (items.isEmpty()) {
            // With the five defaults this yields wallpaper:0, widgets:1, iconpack:2, edit_page:3
            // and settings:4; they are saved at once so the next load finds them.
            for (int i = 0; i < defaultItems.length; i++)
                items.add(defaultItems[i] + i);
            saveItems();
        } else {
            // Loaded entries come back in set order, so they are sorted here before any row is
            // bound.
            Collections.sort(items, OverviewItemComparator.INSTANCE);
        }
        // Needs the fragment's resources, so it runs only after attachment, which holds in
        // onCreate.
        updateAvailableActions();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; the fragment framework adds the returned view to the
        // container.
        var v = inflater.inflate(R.layout.overview_customize_fragment, null, false);
        createButton = v.findViewById(R.id.create_button);
        // A new ActionAdapter is built on each click, so its labels match availableActions at that
        // moment.
        createButton.setOnClickListener(l -> new AlertDialog.Builder(requireContext())
                .setAdapter(new ActionAdapter(), (d, i) -> {
                    // The dialog index maps straight into availableActions, and the suffix is the
                    // new row's index; with five rows, the chosen action is stored as "action:5".
                    items.add(availableActions[i] + ":" + items.size());
                    recyclerView.getAdapter().notifyItemInserted(items.size() - 1);
                    saveItems();
                    // Refreshing removes the chosen action, so the next dialog cannot offer it
                    // again.
                    updateAvailableActions();
                }).show());
        var adapter = new CustomizationAdapter();
        recyclerView = v.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        // Applies the last known system bar insets straight away, then the listener reapplies them
        // whenever the window insets change.
        applyInsets(InsetPaddingFragment.systemBarInsets);
        ViewCompat.setOnApplyWindowInsetsListener(recyclerView, (view, insets) -> { applyInsets(insets.getInsets(WindowInsetsCompat.Type.systemBars())); return insets; });
        itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public boolean isItemViewSwipeEnabled() {
                return true;
            }

            @Override
            public boolean isLongPressDragEnabled() {
                // Long press never starts a drag here; the only touch handling set on rows is the
                // handle listener in onBindViewHolder.
                return false;
            }

            @Override
            public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
                // Drag up/down; swipe start/end only for deletable rows
                return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN,
                        viewHolder.getItemViewType() == 1 ? ItemTouchHelper.START | ItemTouchHelper.END : 0);
            }

            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
                // Swaps the two rows' action keys but renumbers each suffix to its own index, so
                // suffixes still equal positions; moving wallpaper:0 onto widgets:1 gives
                // widgets:0 and wallpaper:1.
                var idx1 = viewHolder.getAdapterPosition();
                var idx2 = target.getAdapterPosition();
                var first = items.get(idx1).split(":");
                var second = items.get(idx2).split(":");
                items.set(idx1, second[0] + ":" + idx1);
                items.set(idx2, first[0] + ":" + idx2);
                adapter.notifyItemMoved(idx1, idx2);
                // Saves on every single step of a drag, not only when the drag ends.
                saveItems();
                return true;
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
                var idx = viewHolder.getAdapterPosition();
                // Removing shifts every later row up by one, so the loop below renumbers all
                // entries from zero; removing index 1 from a:0, b:1, c:2 leaves a:0, c:1.
                items.remove(idx);
                adapter.notifyItemRangeRemoved(idx, 1);
                var copy = new ArrayList<>(items);
                var size = copy.size();
                items.clear();
                for (var i = 0; i < size; i++) {
                    var split = copy.get(i);
                    if (split != null) {
                        var key = split.split(":")[0];
                        items.add(key + ":" + i);
                    }
                }
                saveItems();
                // Makes the removed action available in the add dialog again.
                updateAvailableActions();
            }
        });
        itemTouchHelper.attachToRecyclerView(recyclerView);
        return v;
    }

    public final void updateAvailableActions() {
        // The result is every resource value minus the keys already in items, in resource order;
        // with no rows at all, it is the whole array.
        var entries = getResources().getStringArray(R.array.overview_actions_values);
        var actions = new ArrayList<String>();
        items.forEach(i -> actions.add(i.split(":")[0]));
        var result = new ArrayList<String>();
        for (var action : entries) {
            if (!actions.contains(action)) result.add(action);
        }
        availableActions = result.toArray(new String[0]);
    }

    public final void applyInsets(Insets insets) {
        // The cast needs the button's parent to be a CoordinatorLayout, otherwise it throws
        // ClassCastException.
        var margin = getResources().getDimensionPixelSize(R.dimen.fab_padding);
        ViewGroup.MarginLayoutParams lp = (CoordinatorLayout.LayoutParams) createButton.getLayoutParams();
        lp.setMargins(lp.leftMargin, lp.topMargin, insets.right + margin, insets.bottom + margin);
        createButton.setLayoutParams(lp);
        // The extra 88dp of bottom padding, on top of the inset, leaves space under the last row
        // for the floating button.
        recyclerView.setPadding(insets.left, insets.top, insets.right,
                Math.round(LauncherUtilities.dpToPx(88f)) + insets.bottom);
    }

    /**
     * Feeds the add dialog; position i here matches availableActions[i], which the dialog's click
     * handler relies on.
     */
    public class ActionAdapter extends BaseAdapter {

        public String[] labels;

        public ActionAdapter() {
            var names = new ArrayList<String>();
            // Assumes entries and values are parallel arrays of equal length, since one index
            // reads both.
            var entries = getResources().getStringArray(R.array.overview_actions_entries);
            var values = getResources().getStringArray(R.array.overview_actions_values);
            // A label is kept only when its matching value is still available, so label order
            // follows the resource arrays, as availableActions does.
            for (var i = 0; i < entries.length; i++) {
                if (Arrays.asList(availableActions).contains(values[i])) names.add(entries[i]);
            }
            labels = names.toArray(new String[0]);
        }

        @Override
        public int getCount() {
            // labels has the same length because both come from filtering the same values array.
            return availableActions.length;
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, @Nullable View view, @NonNull ViewGroup v) {
            ActionViewHolder holder;
            if (view == null) {
                // Rows are reused through the view tag; the cast below needs the inflated layout's
                // root to be a TextView.
                view = getLayoutInflater().inflate(R.layout.select_custom_action_dialog_item, v, false);
                holder = new ActionViewHolder(view);
                view.setTag(holder);
            } else holder = (ActionViewHolder) view.getTag();
            ((TextView) holder.rowView).setText(labels[i]);
            return view;
        }

        public class ActionViewHolder {

            public View rowView;

            public ActionViewHolder(@NonNull View rowView) {
                this.rowView = rowView;
            }
        }
    }

    public class CustomizationAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            var v = getLayoutInflater().inflate(R.layout.overview_customize_item, parent, false);
            return new ItemViewHolder(v);
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            var itemHolder = (ItemViewHolder) holder;
            // Only the action key before the colon decides the title and icon; an unknown key
            // shows the R.string.none title.
            var key = items.get(position).split(":")[0];
            var title = (TextView) itemHolder.itemView.findViewById(R.id.title);
            var handle = (ImageView) itemHolder.itemView.findViewById(R.id.handle);
            var deleteCheckBox = (CheckBox) itemHolder.itemView.findViewById(R.id.delete);
            var icon = (ImageView) itemHolder.itemView.findViewById(R.id.overview_icon);
            title.setText(getString(switch (key) {
                case "google_page" -> R.string.gesture_action_google_page;
                case "google_search" -> R.string.gesture_action_google_search;
                case "assistant" -> R.string.gesture_action_open_assistant;
                case "iconpack" -> R.string.icon_pack_button_text;
                case "widgets" -> R.string.widget_button_text;
                case "wallpaper" -> R.string.wallpaper_button_text;
                case "settings" -> R.string.settings_button_text;
                case "edit_page" -> R.string.gesture_action_edit_page;
                case "default_page" -> R.string.gesture_action_default_page;
                case "lock_screen" -> R.string.gesture_action_lock_screen_admin;
                case "qs_expand" -> R.string.gesture_action_qs_expand;
                case "qs_pulldown" -> R.string.gesture_action_qs_pulldown;
                case "system_settings" -> R.string.system_settings_button_text;
                default -> R.string.none;
            }));
            switch (key) {
                case "google_page" -> icon.setImageDrawable(requireContext().getDrawable(R.drawable.ic_google));
                case "google_search" -> icon.setImageDrawable(requireContext().getDrawable(R.drawable.ic_search));
                case "assistant" -> icon.setImageDrawable(requireContext().getDrawable(R.drawable.ic_assistant));
                case "iconpack" -> icon.setImageDrawable(requireContext().getDrawable(R.drawable.ic_icon_pack));
                case "widgets" -> icon.setImageDrawable(requireContext().getDrawable(R.drawable.ic_widget));
                case "wallpaper" -> icon.setImageDrawable(requireContext().getDrawable(R.drawable.ic_wallpaper));
                case "settings" -> icon.setImageDrawable(requireContext().getDrawable(R.drawable.ic_setting));
                case "edit_page" -> icon.setImageDrawable(requireContext().getDrawable(R.drawable.ic_edit_page));
                case "default_page" -> icon.setImageDrawable(requireContext().getDrawable(R.drawable.ic_default_page_overview));
                case "lock_screen" -> icon.setImageDrawable(requireContext().getDrawable(R.drawable.ic_lock));
                case "qs_expand" -> icon.setImageDrawable(requireContext().getDrawable(R.drawable.ic_quicksettings));
                case "qs_pulldown" -> icon.setImageDrawable(requireContext().getDrawable(R.drawable.ic_notifications));
                case "system_settings" -> icon.setImageDrawable(requireContext().getDrawable(R.drawable.ic_system_settings));
            }
            // Only removable rows (type 1) get an enabled checkbox, matching the swipe rule in
            // getMovementFlags.
            deleteCheckBox.setEnabled(getItemViewType(position) == 1);
            handle.setOnTouchListener(new ItemHandleTouchListener(this, itemHolder));
            itemHolder.itemView.setOnClickListener(new CheckBoxClickListener(deleteCheckBox));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        // 2 marks a built-in entry that cannot be removed (icon pack and edit page excepted), 1 a removable one
        @Override
        public int getItemViewType(int position) {
            // Defaults keep their trailing colon, so the split below leaves "wallpaper:" as
            // "wallpaper"; this yields 2 for wallpaper, widgets and settings and 1 for every other
            // key.
            var item = items.get(position).split(":")[0];
            for (var default_item : defaultItems) {
                if (!item.equals("iconpack") && !item.equals("edit_page") && default_item.split(":")[0].equals(item))
                    return 2;
            }
            return 1;
        }
    }

    /**
     * Holds no view references; onBindViewHolder looks up each child view again on every bind.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        public ItemViewHolder(@NonNull View v) {
            super(v);
        }
    }
}
