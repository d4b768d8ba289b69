/*
 * Shows the app drawer's folders in a list and lets the user reorder, remove and create them, with
 * a preferences pane loaded next to the list. The folders list is the one model: reloadFolders
 * fills it from LauncherUtilities and sorts it, FolderAdapter draws its rows straight from it, and
 * updateSavedFolders writes a reordered copy back to LauncherPrefs as JSON. tabFolders holds the
 * drawer tabs for TabAdapter, with a null first entry for the all-apps tab. A swipe on a row opens
 * a confirm dialog whose buttons go to SwipeConfirmListener or SwipeCancelListener. App picks come
 * back through the "selected_items" fragment result, which FolderResultListener handles.
 */
package projekt.launcher.fragments.layout.pages;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.Preference;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.android.launcher3.DrawerFolderComparator;

import com.android.launcher3.AlertDialogBuilder;
import androidx.fragment.app.Fragment;
import com.android.launcher3.CreateFolderClickListener;
import com.android.launcher3.FolderClickListener;
import com.android.launcher3.FolderLongClickListener;
import com.android.launcher3.FolderResultListener;
import com.android.launcher3.LauncherUtilities;
import com.android.launcher3.InsetPaddingFragment;
import com.android.launcher3.SwipeCancelListener;
import com.android.launcher3.SwipeConfirmListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import projekt.launcher.App;
import projekt.launcher.R;
import projekt.launcher.providers.DrawerFolderInfo;

public class DrawerFolderFragment extends Fragment {

    public static final int NONE = 0;

    public final List<DrawerFolderInfo> folders = new ArrayList<>(); // list of folders
    /**
     * Index 0 is always null after onCreate; TabAdapter shows it with the drawer_tab_all_title
     * string.
     */
    public final List<DrawerFolderInfo> tabFolders = new ArrayList<>(); // list of tab folders
    public DrawerFolderInfo folderInfo;

    public TextView emptyText;
    public FloatingActionButton createButton;

    public FolderAdapter folderAdapter;
    public RecyclerView recyclerView;
    /**
     * Read by the swipe callback; while true, rows can't be swiped away.
     */
    public boolean swipeDisabled;

    /**
     * Called from onCreate before any view exists, hence the null check on emptyText. It only
     * replaces the list contents and doesn't notify folderAdapter, so visible rows change only
     * once the adapter is told.
     */
    public final void reloadFolders() {
        folders.clear();
        folders.addAll(LauncherUtilities.getDrawerFolders());
        // sort folders
        Collections.sort(folders, DrawerFolderComparator.COMPARATOR);
        if (emptyText != null) {
            emptyText.setVisibility(folders.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LauncherUtilities.assignMissingTabIds();
        reloadFolders();
        // tab folders list
        tabFolders.add(null);
        tabFolders.addAll(LauncherUtilities.getDrawerTabs());
        // onResume sets the mode back to ADJUST_UNSPECIFIED, so this mode only holds until the
        // fragment is first resumed.
        requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        // The key matches the one DrawerFolderSelectFragment uses for its result. The listener is
        // tied to this fragment's lifecycle, so results are only delivered while it is at least
        // started.
        getParentFragmentManager().setFragmentResultListener("selected_items", this, new FolderResultListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        // reset soft input mode
        requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_UNSPECIFIED);
    }

    @Override
    public void onPause() {
        super.onPause();
        // reset soft input mode
        requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_UNSPECIFIED);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each start puts a new FolderPreferencesFragment into R.id.config, replacing any pane
        // already there, with fade animations on both entry and exit.
        getParentFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.animator.fade_in, R.animator.fade_out, R.animator.fade_in, R.animator.fade_out)
                .replace(R.id.config, new FolderPreferencesFragment())
                .commit();
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.drawer_customize_fragment, container, false);
        // show or hide no items text
        emptyText = view.findViewById(R.id.empty_text);
        emptyText.setText(R.string.pages_drawer_folders_empty);
        // reloadFolders ran in onCreate while emptyText was still null, so the visibility is set
        // here once the view exists.
        emptyText.setVisibility(folders.isEmpty() ? View.VISIBLE : View.GONE);
        // setup fab to create new folders
        createButton = view.findViewById(R.id.create_button);
        createButton.setOnClickListener(new CreateFolderClickListener(this));
        // setup recyclerview to display folders
        folderAdapter = new FolderAdapter();
        recyclerView = view.findViewById(R.id.recycler_view);
        setupRecyclerView();
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(folderAdapter);
        // initialize fab params
        applyWindowInsets(InsetPaddingFragment.systemBarInsets);
        ViewCompat.setOnApplyWindowInsetsListener(recyclerView, (v, insets) -> {
            applyWindowInsets(insets.getInsets(WindowInsetsCompat.Type.systemBars()));
            return insets;
        });
        // confirm removal when an item is swiped
        final ItemTouchHelper.Callback callback = new ItemTouchHelper.Callback() {
            // Captured in getMovementFlags, which ItemTouchHelper calls before a swipe starts, so
            // it is set by the time onSwiped builds the dialog.
            public Context context;

            @Override
            public int getMovementFlags(@NonNull final RecyclerView recyclerView, @NonNull final RecyclerView.ViewHolder viewHolder) {
                context = recyclerView.getContext();
                // no drag flags, swipe towards start or end
                return makeMovementFlags(0, ItemTouchHelper.START | ItemTouchHelper.END);
            }

            @Override
            public boolean isItemViewSwipeEnabled() {
                return !swipeDisabled;
            }

            @Override
            public boolean isLongPressDragEnabled() {
                return false;
            }

            @Override
            public void onSwiped(@NonNull final RecyclerView.ViewHolder viewHolder, final int direction) {
                // Swipes toward either edge lead to the same confirmation; the row stays swiped
                // out until one of the listeners handles the answer.
                final AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(context);
                alertDialogBuilder.setTitle(R.string.pages_drawer_folder_remove);
                alertDialogBuilder.setMessage(R.string.drawer_folders_tabs_confirm_swipe_remove);
                // The dialog can be dismissed outside its buttons; that puts the row back, as
                // the cancel button does.
                alertDialogBuilder.setCancelable(true);
                alertDialogBuilder.setOnCancelListener(dialog -> new SwipeCancelListener(DrawerFolderFragment.this, viewHolder).onClick(dialog, DialogInterface.BUTTON_NEGATIVE));
                alertDialogBuilder.setPositiveButton(android.R.string.yes, new SwipeConfirmListener(DrawerFolderFragment.this, viewHolder));
                alertDialogBuilder.setNegativeButton(android.R.string.no, new SwipeCancelListener(DrawerFolderFragment.this, viewHolder));
                alertDialogBuilder.create().show();
            }

            @Override
            public boolean onMove(@NonNull final RecyclerView recyclerView, @NonNull final RecyclerView.ViewHolder source, @NonNull final RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public float getSwipeThreshold(@NonNull final RecyclerView.ViewHolder viewHolder) {
                // A row must travel 70% of its width before the swipe counts; a shorter drag snaps
                // back with no dialog.
                return 0.7f;
            }

        };
        final ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
        return view;
    }

    /**
     * A null argument saves the current folders in their present order. Otherwise every folder
     * with the same title is dropped and folderToMoveUp is put first: with folders A, B, C and C
     * passed, the saved order is C, A, B. The in-memory folders list is left unchanged.
     */
    public final void updateSavedFolders(@Nullable final DrawerFolderInfo folderToMoveUp) {
        final boolean userDeleting = folderToMoveUp == null;
        final List<DrawerFolderInfo> filteredList = new ArrayList<>();
        final List<DrawerFolderInfo> newList = new ArrayList<>();
        for (final DrawerFolderInfo item : folders) {
            if (!userDeleting && folderToMoveUp.title.equals(item.title)) continue;
            filteredList.add(item);
        }
        // if not deleting, add this folder first to move it up
        if (!userDeleting) newList.add(folderToMoveUp);
        // then add the rest
        newList.addAll(filteredList);
        // commit to preferences
        final String json = LauncherUtilities.getGson().toJson(newList);
        App.getLauncherPrefs().setDrawerFolders(json);
    }

    /**
     * Must run after onCreateView assigns createButton and recyclerView, and the button's parent
     * must be a RelativeLayout. Only the right and bottom button margins follow the insets: with a
     * bottom inset of 48px and a fab_padding of 16px, the bottom margin becomes 64px. The list
     * gets side padding from the insets and 88dp of extra bottom padding on top of the bottom
     * inset.
     */
    public final void applyWindowInsets(@NonNull final Insets insets) {
        // apply insets to fab margins and list padding
        final int margin = getResources().getDimensionPixelSize(R.dimen.fab_padding);
        final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) createButton.getLayoutParams();
        layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, insets.right + margin, insets.bottom + margin);
        createButton.setLayoutParams(layoutParams);
        recyclerView.setPadding(insets.left, recyclerView.getPaddingTop(), insets.right, insets.bottom + Math.round(LauncherUtilities.dpToPx(88)));
    }

    /**
     * Holds no data of its own; it reads the outer folders list, so its row count is always
     * folders.size().
     */
    public class FolderAdapter extends RecyclerView.Adapter<FolderViewHolder> {

        public DrawerFolderFragment getFragment() {
            return DrawerFolderFragment.this;
        }

        @Override
        @SuppressLint("ClickableViewAccessibility")
        public void onBindViewHolder(@NonNull final FolderViewHolder viewHolder, final int position) {
            final DrawerFolderInfo item = folders.get(position);
            final ImageView iconImageView = viewHolder.itemView.findViewById(R.id.icon);
            final TextView titleTextView = viewHolder.itemView.findViewById(R.id.title);
            final CheckBox deleteButton = viewHolder.itemView.findViewById(R.id.delete);
            // Views are recycled, so the icon is made visible on each bind rather than only at
            // creation.
            iconImageView.setVisibility(View.VISIBLE);
            titleTextView.setText(item.title);
            viewHolder.itemView.setOnClickListener(new FolderClickListener(this, deleteButton, item));
            // The position is captured at bind time, so it stays valid only until the list changes
            // and the row is rebound.
            viewHolder.itemView.setOnLongClickListener(new FolderLongClickListener(this, item, position));
        }

        @NonNull
        @Override
        public FolderViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
            // create a new view
            final View view = getLayoutInflater().inflate(R.layout.drawer_folder_item, parent, false);
            return new FolderViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return folders.size();
        }

    }

    public static class FolderViewHolder extends RecyclerView.ViewHolder {

        public FolderViewHolder(final View view) {
            super(view);
        }

    }

    /**
     * Lists tabFolders for a dialog-style list; getItem and getItemId both return the position,
     * not the folder.
     */
    public class TabAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return tabFolders.size();
        }

        @Override
        public Object getItem(final int position) {
            return position;
        }

        @Override
        public long getItemId(final int position) {
            return position;
        }

        @Override
        public View getView(final int position, View view, final ViewGroup parent) {
            final TabViewHolder holder;
            // inflate view
            if (view == null) {
                view = getLayoutInflater().inflate(R.layout.select_custom_action_dialog_item, parent, false);
                holder = new TabViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (TabViewHolder) view.getTag();
            }
            // configure view
            final TextView appNameView = (TextView) holder.view;
            if (tabFolders.get(position) == null) {
                appNameView.setText(getString(R.string.drawer_tab_all_title));
            } else {
                appNameView.setText(tabFolders.get(position).title);
            }
            return view;
        }

        public class TabViewHolder {
            public View view;

            public TabViewHolder(final View v) {
                view = v;
            }
        }

    }

    /**
     * Supplies the preferences pane that onStart places in R.id.config, built from
     * drawer_folder_fragment_prefs.
     */
    public static class FolderPreferencesFragment extends InsetPaddingFragment implements Preference.OnPreferenceChangeListener {

        public FolderPreferencesFragment() {
            // Constructor flags are passed unchanged to InsetPaddingFragment.
            super(true, true, true, false);
        }

        @Override
        public void onCreatePreferences(final Bundle savedInstanceState, final String rootKey) {
            addPreferencesFromResource(R.xml.drawer_folder_fragment_prefs);
        }

        @Override
        public boolean onPreferenceChange(@NonNull final Preference preference, final Object o) {
            // Returning true accepts every value, so each change is stored as the user set it.
            return true;
        }

    }


    /**
     * Prepares the folder list view: its size doesn't follow its rows.
     */
    public void setupRecyclerView() {
        recyclerView.setHasFixedSize(true);
    }
}
