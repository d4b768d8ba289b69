/*
 * Lets the user pick a launcher action from a list and returns it as a home-screen shortcut to the
 * app that started this screen with the create-shortcut action. onCreate builds a RecyclerView
 * backed by ShortcutActionAdapter, which shows labels from one string array. A tap, handled by
 * ActionItemClickListener, passes the matching entry of a parallel value array to
 * ActionSelectFunction. For custom_app that function shows a loading dialog and starts
 * AppListLoader on the background handler. For any other value it builds a start-action intent
 * through ActionHandlerActivity, picks a label and an icon, and hands them to setShortcutResult.
 */
package projekt.launcher.activities;

import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.launcher3.BackgroundLooper;
import com.android.launcher3.BaseActivity;
import com.android.launcher3.LauncherUtilities;
import com.android.launcher3.ThemeHelper;
import com.android.launcher3.AppListLoader;

import java.util.Objects;

import projekt.launcher.R;

public final class ActionChooserActivity extends BaseActivity {

    public static final int DEFAULT_VALUE = 0;

    /**
     * Runs posted work on the shared background looper, so that AppListLoader runs off the main
     * thread when custom_app is chosen.
     */
    public final Handler backgroundHandler = new Handler(BackgroundLooper.getLooper());
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Holds the dialog from the latest custom_app selection, so a repeated selection can dismiss
     * the old one before showing a new one. It stays null until custom_app is first chosen.
     */
    public ProgressDialog loadingDialog;

    /**
     * Packs the intent to launch, its label and its icon resource into the EXTRA_SHORTCUT_* extras
     * that the requesting app reads. It then sets RESULT_OK and finishes, so it is the last call
     * on the shortcut path.
     */
    public final void setShortcutResult(Intent launchIntent, String shortcutText,
            Intent.ShortcutIconResource iconResource) {
        Intent shortcutIntent = new Intent();
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launchIntent);
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, shortcutText);
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource);
        setResult(RESULT_OK, shortcutIntent);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Any launch other than ACTION_CREATE_SHORTCUT finishes at once, before theming or content
        // are set up, because no caller is waiting for a shortcut result.
        if (!Intrinsics.areEqual(getIntent().getAction(),
                Intent.ACTION_CREATE_SHORTCUT)) {
            finish();
            return;
        }

        // The theme is applied before any view is created, so the list and the toolbar inflate
        // with it.
        new ThemeHelper(this).applyTheme();

        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

        // Bridges adapter clicks to this activity; the adapter invokes it with the selected value
        // string.
        ActionSelectFunction onSelectFS = new ActionSelectFunction(this);

        recyclerView.setAdapter(new ShortcutActionAdapter(this, onSelectFS));

        setContentView(recyclerView);

        ActionBar toolbar = getSupportActionBar();
        if (toolbar != null) {
            // This masked call turns on only the show-home flag and leaves the other display
            // options alone, unlike the single-argument call below, which replaces them all.
            toolbar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME, ActionBar.DISPLAY_SHOW_HOME);
            toolbar.setDisplayHomeAsUpEnabled(true);
            LauncherUtilities.applyToolbarTitleColor(this, toolbar);
            // Show a custom view in the toolbar
            toolbar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

            // The view is inflated with the action bar's themed context and no parent, because
            // setCustomView attaches it. The title, back and search views looked up below come
            // from it.
            View view = LayoutInflater.from(toolbar.getThemedContext())
                    .inflate(R.layout.settings_toolbar,
                            null, false);
            toolbar.setCustomView(view);

            ((TextView) findViewById(R.id.title)).setText(R.string.shortcut_gesture_action_select);

            // The back arrow only finishes without calling setResult, so the caller gets the
            // default canceled result.
            findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    ActionChooserActivity.this.finish();
                }
            });

            // INVISIBLE rather than GONE keeps the search button's space in the toolbar layout.
            findViewById(R.id.search).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Shows one row per entry of shortcut_actions_entries; onSelect receives the string at the
     * same index of shortcut_actions_values. The two arrays must therefore stay in the same order,
     * and the values array must be at least as long as the entries array.
     */
    public static final class ShortcutActionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public final String[] entries;
        public final String[] values;
        public final Function1<String, Unit> onSelect;

        /**
         * Initializes the adapter.
         *
         * @param context  App context used for getting resources
         * @param onSelect Function that accepts the value in case of its selection
         */
        public ShortcutActionAdapter(Context context, Function1<? super String, Unit> onSelect) {
            super();
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(onSelect, "onSelect");

            // Narrows the wildcard type so that the click listener can invoke the function with a
            // String value.
            this.onSelect = (Function1<String, Unit>) onSelect;

            entries = context.getResources().getStringArray(R.array.shortcut_actions_entries);
            values = context.getResources().getStringArray(R.array.shortcut_actions_values);
        }

        /**
         * Each holder wires its own click listener when it is created. The clicked value is
         * therefore resolved from the holder's position at click time, not from the position it
         * was bound at.
         */
        public final class ActionVH extends RecyclerView.ViewHolder {
            public final TextView titleView;

            public ActionVH(View itemView) {
                super(itemView);
                Intrinsics.checkNotNullParameter(itemView, "itemView");

                View findViewById = itemView.findViewById(android.R.id.title);
                Intrinsics.checkNotNullExpressionValue(findViewById, "itemView.findViewById(android.R.id.title)");
                this.titleView = (TextView) findViewById;

                itemView.setOnClickListener(new ActionItemClickListener(ShortcutActionAdapter.this, this));
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            Intrinsics.checkNotNullParameter(holder, "holder");
            ActionVH actionVH = (ActionVH) holder;
            // Only the label is bound here; the matching value is looked up when the row is
            // clicked.
            actionVH.titleView.setText(entries[position]);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Intrinsics.checkNotNullParameter(parent, "parent");

            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.action_item, parent, false);
            Intrinsics.checkNotNullExpressionValue(view,
                    "from(parent.context).inflate(R.layout.action_item, parent, false)");
            return new ActionVH(view);
        }

        @Override
        public int getItemCount() {
            return entries.length;
        }
    }

    /**
     * A function object with the activity as its receiver. invoke casts the receiver back to the
     * activity, runs the selection logic on it and returns Unit on both branches.
     */
    private final class ActionSelectFunction extends FunctionReferenceImpl implements Function1 {

        public ActionSelectFunction(ActionChooserActivity activity) {
            super(1, activity, ActionChooserActivity.class,
                    "onActionSelected", "onActionSelected(Ljava/lang/String;)V", 0);
        }

        @Override
        public Object invoke(Object p1) {
            Intent.ShortcutIconResource iconResource;
            String str = (String) p1;
            Intrinsics.checkNotNullParameter(str, "p0");
            ActionChooserActivity activity = (ActionChooserActivity) this.receiver;
            Objects.requireNonNull(activity);
            // custom_app does not return a result yet. It dismisses any earlier dialog, so only
            // one stays on screen, then shows a non-cancelable indeterminate dialog and posts
            // AppListLoader to the background handler.
            if (Intrinsics.areEqual(str, "custom_app")) {
                ProgressDialog progressDialog = activity.loadingDialog;
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                ProgressDialog show = new ProgressDialog(activity);
                show.setMessage(activity.getString(R.string.backgrounded_dialog_loading));
                show.setIndeterminate(true);
                show.setCancelable(false);
                show.show();
                activity.loadingDialog = show;
                activity.backgroundHandler.post(new AppListLoader(activity));
            } else {
                // Builds the start-action intent with a null package extra; launching the shortcut
                // later delivers this action value to ActionHandlerActivity.
                Intent shortcutIntent = ActionHandlerActivity.companion.createIntent(str, null);
                String[] shortcutActionValues = activity.getResources()
                        .getStringArray(R.array.gesture_actions_values);
                Intrinsics.checkNotNullExpressionValue(shortcutActionValues,
                        "context.resources.getStringArray(R.array.gesture_actions_values)");
                // The label is the gesture_actions_entries item at the value's index in
                // gesture_actions_values; for example, a value at index 2 takes entry 2 as the
                // shortcut name. A value missing from that array gives index -1, and the name
                // falls back to the literal text null.
                int index = ArraysKt.indexOf(shortcutActionValues, str);
                String s = index > -1 ? activity.getResources()
                        .getStringArray(R.array.gesture_actions_entries)[index] : null;
                if (s == null) {
                    s = "null";
                }
                // Only all_apps gets its own icon. Every other value falls through to the app's
                // launcher icon below.
                if (Intrinsics.areEqual(str, "all_apps")) {
                    iconResource = Intent.ShortcutIconResource.fromContext(activity,
                            R.drawable.ic_allapps);
                } else {
                    iconResource = null;
                }
                if (iconResource == null) {
                    iconResource = Intent.ShortcutIconResource.fromContext(activity,
                            R.mipmap.ic_launcher);
                    Intrinsics.checkNotNullExpressionValue(iconResource,
                            "fromContext(this, R.mipmap.ic_launcher)");
                }
                activity.setShortcutResult(shortcutIntent, s, iconResource);
            }
            return Unit.INSTANCE;
        }
    }
}
