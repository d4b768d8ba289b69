/*
 * Runs a launcher action named in an intent extra and then finishes; it is the target of the
 * shortcuts that ActionChooserActivity creates. Companion.createIntent builds the START_ACTION
 * intent, which carries the action and package extras. onCreate wraps six actions in a
 * BundleLauncherAction, applies it to a home intent for this package through modifyIntent, and
 * starts that intent. BundleLauncherAction.run later passes the same extras to
 * startActionFromBundle. Any other action goes straight to ActionHandler with the screen centre as
 * its point, and a toast reports failure.
 */
package projekt.launcher.activities;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.os.Bundle;
import android.widget.Toast;

import com.android.launcher3.BaseActivity;
import com.android.launcher3.DeviceProfile;
import com.android.launcher3.Launcher;
import com.android.launcher3.LauncherAction;
import com.android.launcher3.ActionHandler;
import com.android.launcher3.LauncherAppState;

import projekt.launcher.R;

public final class ActionHandlerActivity extends BaseActivity {

    /**
     * The single Companion instance, through which other classes reach createIntent and
     * startActionFromBundle.
     */
    public static final ActionHandlerActivity.Companion companion = new ActionHandlerActivity.Companion(null);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any other intent action, or a missing action extra, leads straight to the finish at the
        // end without running anything.
        if (Intrinsics.areEqual(getIntent().getAction(), "projekt.launcher.action.START_ACTION")) {
            // The activity was created via the start action intent
            String action
                    = getIntent().getStringExtra("action");
            if (action != null) {
                // Actions that are run inside the launcher itself
                if (Intrinsics.areEqual(
                        action, "show_overview") || Intrinsics.areEqual(
                        action, "default_page") || Intrinsics.areEqual(
                        action, "hide_content") || Intrinsics.areEqual(
                        action, "show_iconpack") || Intrinsics.areEqual(
                        action, "app_search") || Intrinsics.areEqual(
                        action, "all_apps")) {
                    Bundle bundle = getIntent().getExtras();
                    // Asserted non-null because the action extra was just read from this intent,
                    // so the extras bundle exists.
                    Intrinsics.checkNotNull(bundle);
                    LauncherAction launcherAction = new BundleLauncherAction(bundle);
                    // Targets the home activity of this package. NEW_TASK allows the start from
                    // this short-lived activity.
                    Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
                            .setPackage("projekt.launcher")
                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Lets the launcher action attach its data to the home intent before the
                    // intent is started.
                    launcherAction.modifyIntent(intent);
                    startActivity(intent);
                } else {
                    Bundle bundle = getIntent().getExtras();
                    Intrinsics.checkNotNull(bundle);
                    String actionStr = bundle.getString("action");
                    Intrinsics.checkNotNull(actionStr);
                    String packageStr = bundle.getString("package");
                    // A missing package extra becomes an empty string; the chooser's createIntent
                    // call always passes null.
                    String targetPackage = packageStr == null ? "" : packageStr;
                    LauncherAppState appState = LauncherAppState.getInstance(this);
                    DeviceProfile profile = appState.getDeviceProfile(this);
                    // The centre of the device profile is passed as the action's screen point; for
                    // example, a 1080x2340 profile gives 540,1170.
                    PointF targetPoint
                            = new PointF(profile.widthPx / 2.0f, profile.heightPx / 2.0f);
                    boolean result = ActionHandler.INSTANCE
                            .handleActionWithDefaults(this, actionStr, targetPackage,
                                    false, targetPoint, true);
                    // A false result from the handler shows the not-found toast instead of
                    // throwing.
                    if (!result) {
                        Toast.makeText(this, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }

        // Reached on every path, so the activity never stays open after handling, or ignoring, the
        // intent.
        finish();
    }

    public static final class Companion {

        /**
         * Repeats the non-launcher branch of onCreate for a caller-supplied context. The companion
         * parameter is not read.
         */
        public static final void startActionFromBundle(ActionHandlerActivity.Companion companion, Context context,
                Bundle bundle) {
            String s = bundle.getString("action");
            Intrinsics.checkNotNull(s);
            String s2 = bundle.getString("package");
            if (s2 == null) {
                s2 = "";
            }
            LauncherAppState instance = LauncherAppState.getInstance(context);
            DeviceProfile deviceProfile = instance.getDeviceProfile(context);
            PointF pointF = new PointF(((float) deviceProfile.widthPx) / 2.0f,
                    ((float) deviceProfile.heightPx) / 2.0f);
            if (!ActionHandler.INSTANCE.handleActionWithDefaults(context,
                    s, s2, false, pointF, true)) {
                Toast.makeText(context, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * The package string may be null; onCreate and startActionFromBundle then treat it as an
         * empty string.
         */
        public final Intent createIntent(String action, String str) {
            Intrinsics.checkNotNullParameter(action, "action");
            Intent putExtra = new Intent("projekt.launcher.action.START_ACTION")
                    .setPackage("projekt.launcher")
                    .putExtra("action", action)
                    .putExtra("package", str);
            Intrinsics.checkNotNullExpressionValue(putExtra,
                    "Intent(ACTION)\n                    .setPackage(BuildConfig.APPLICATION_ID)\n                    .putExtra(EXTRA_ACTION, action)\n                    .putExtra(EXTRA_PACKAGE, launchPackage)");
            return putExtra;
        }

        public Companion(DefaultConstructorMarker marker) {
        }
    }

    /**
     * Carries the original extras into the launcher. run always returns true, even when the action
     * fails and only a toast is shown.
     */
    public static final class BundleLauncherAction extends LauncherAction {

        public final Bundle extras;

        public BundleLauncherAction(Bundle bundle) {
            super();
            Intrinsics.checkNotNullParameter(bundle, "data");
            this.extras = bundle;
        }

        @Override
        public boolean run(Launcher launcher, boolean z) {
            Intrinsics.checkNotNullParameter(launcher, "launcher");
            ActionHandlerActivity.Companion.startActionFromBundle(ActionHandlerActivity.companion, launcher,
                    this.extras);
            return true;
        }
    }
}
