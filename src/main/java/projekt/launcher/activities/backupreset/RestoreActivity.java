/*
 * Shows a screen for restoring a launcher backup picked by a document URI. It applies the theme,
 * inflates the restore layout into a binding, titles the toolbar with the file name minus
 * ".backup", and starts loading the item on the main dispatcher. The apply button launches
 * ApplyBackupCoroutine on the IO dispatcher with the same DocumentFile, and postResultToUi returns
 * a boolean result to the UI thread through PostResultRunnable. The binding field must be set
 * before the toolbar and apply-button steps read it. Back press, the toolbar's back view and the
 * home item all close the activity with finishAfterTransition.
 */
package projekt.launcher.activities.backupreset;

import androidx.appcompat.app.ActionBar;
import androidx.documentfile.provider.DocumentFile;
import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.launcher3.ApplyBackupCoroutine;
import com.android.launcher3.BaseActivity;
import com.android.launcher3.LauncherUtilities;
import com.android.launcher3.PostResultRunnable;
import com.android.launcher3.RestoreActivityBinding;
import com.android.launcher3.RestoreLoadItemKt;
import com.android.launcher3.ThemeHelper;
import com.android.launcher3.ToolbarLayoutBinding;

import projekt.launcher.R;

public final class RestoreActivity extends BaseActivity {
    public RestoreActivityBinding binding;
    public boolean hasWallpaper;
    public boolean hasHomescreen;
    public boolean hasSettings;
    public static final int defaultFlags = 0;
    /**
     * Can be called from any thread: the result is wrapped with the activity in a
     * PostResultRunnable and queued with runOnUiThread, so that runnable always runs on the main
     * thread.
     */
    public static final void postResultToUi(RestoreActivity activity, boolean result) {
        activity.runOnUiThread(new PostResultRunnable(activity, result));
    }

    @Override
    public void onBackPressed() {
        finishAfterTransition();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Holds back the enter transition. It only plays once startPostponedEnterTransition is
        // called on this activity.
        postponeEnterTransition();
        var themeHelper = new ThemeHelper(this);
        themeHelper.applyTheme();
        themeHelper.applyEdgeToEdge();

        // Inflate the restore layout; every view of the binding is required.
        View view = getLayoutInflater().inflate(R.layout.restore_activity, null, false);
        RestoreActivityBinding binding = null;
        // missingId names the view being looked up and moves on after each successful find, so on
        // failure it names the first absent view. For example, if the progress bar is missing it
        // stays R.id.backup_progress.
        int missingId = R.id.backup_apply;
        TextView applyButton = view.findViewById(R.id.backup_apply);
        if (applyButton != null) {
            missingId = R.id.backup_progress;
            ProgressBar progressBar = view.findViewById(R.id.backup_progress);
            if (progressBar != null) {
                missingId = R.id.bottom_sheet;
                LinearLayout bottomSheet = view.findViewById(R.id.bottom_sheet);
                if (bottomSheet != null) {
                    missingId = R.id.checkbox_homescreen;
                    CheckBox homescreenBox = view.findViewById(R.id.checkbox_homescreen);
                    if (homescreenBox != null) {
                        missingId = R.id.checkbox_settings;
                        CheckBox settingsBox = view.findViewById(R.id.checkbox_settings);
                        if (settingsBox != null) {
                            missingId = R.id.checkbox_wallpaper;
                            CheckBox wallpaperBox = view.findViewById(R.id.checkbox_wallpaper);
                            if (wallpaperBox != null) {
                                missingId = R.id.preview_image;
                                ImageView previewImage = view.findViewById(R.id.preview_image);
                                if (previewImage != null) {
                                    // The root view is cast to RelativeLayout, so a layout with a
                                    // different root type fails here with a ClassCastException.
                                    binding = new RestoreActivityBinding((RelativeLayout) view, applyButton, progressBar,
                                            bottomSheet, homescreenBox, settingsBox, wallpaperBox, previewImage);
                                }
                            }
                        }
                    }
                }
            }
        }
        if (binding == null) {
            // Turns the numeric ID into its full resource name so the exception message says which
            // view the layout lacks.
            String resourceName = view.getResources().getResourceName(missingId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        this.binding = binding;
        setContentView(binding.rootLayout);
        // The launch intent must carry a data URI. checkNotNull throws a NullPointerException when
        // it is absent.
        var uri = getIntent().getData();
        Intrinsics.checkNotNull(uri);
        
        // Wraps the single document URI so that its display name can be read and it can be passed
        // to both coroutines.
        var file = DocumentFile.fromSingleUri(this, uri);
        Intrinsics.checkNotNull(file);
        var toolbar = getSupportActionBar();
        if (toolbar != null) {
            LauncherUtilities.applyToolbarTitleColor(this, toolbar);
            toolbar.setDisplayHomeAsUpEnabled(true);
            toolbar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            var binding2 = ToolbarLayoutBinding.inflate(getLayoutInflater(), null, false);
            binding2.back.setOnClickListener(v -> onBackClicked(this, v));
            var title = binding2.title;
            // The display name must be non-null. Every case-sensitive ".backup" is removed, so
            // "home.backup" is titled "home".
            String name = file.getName();
            Intrinsics.checkNotNull(name);
            title.setText(StringsKt.replace(
                    name, ".backup", "", false));
            RelativeLayout customView = binding2.root;
            toolbar.setCustomView(customView);
        }

        // The field was assigned above, so the throwing branch is only a guard that reports
        // "binding" as uninitialized.
        var binding3 = this.binding;
        if (binding3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        } else
            binding3.applyButton.setOnClickListener(v -> onApplyClicked(this, file, v));

        // lifecycleScope cancels its coroutines when the activity is destroyed, so the load does
        // not outlive the screen.
        LifecycleCoroutineScope lifecycleScope = LifecycleOwnerKt.getLifecycleScope(this);
        // Loading the item starts on the main dispatcher, tied to this activity's lifecycle scope.
        BuildersKt.launch(lifecycleScope
                , Dispatchers.getMain(), CoroutineStart.DEFAULT,
                (scope, continuation) -> RestoreLoadItemKt.loadItem(this, file, continuation));
    }

    private static final void onBackClicked(RestoreActivity activity, View v) {
        activity.finishAfterTransition();
    }

    private static final void onApplyClicked(RestoreActivity activity, DocumentFile zipFile, View v) {
        int flags = defaultFlags;
        LifecycleCoroutineScope lifecycleScope = LifecycleOwnerKt.getLifecycleScope(activity);
        // The backup is applied off the main thread on the IO dispatcher, in the same
        // lifecycle-bound scope.
        BuildersKt.launch(lifecycleScope
                , Dispatchers.getIO(), CoroutineStart.DEFAULT
                 , new ApplyBackupCoroutine(activity, zipFile, null));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menu) {
        Intrinsics.checkNotNullParameter(menu, "menu");
        if (menu.getItemId() == android.R.id.home) {
            finishAfterTransition();
        }
        // Returns true for every item, so any selected item counts as handled, not just home.
        return true;
    }
}
