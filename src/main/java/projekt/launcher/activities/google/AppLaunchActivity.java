/*
 * Acts on its launch intent and then finishes at once. With no data URI, it forwards a non-empty
 * SearchManager.QUERY extra as a search intent. With a URI, it resolves the URI into an app result
 * through AppSearchProvider and shows a toast for non-system apps in safe mode. Otherwise it
 * starts the app directly for the current user or through LauncherAppsCompat for another profile,
 * then hands the launch to a PredictionContainer with its "predictionRank" value. Any exception on
 * that path shows an "activity not found" toast.
 */
package projekt.launcher.activities.google;

import android.app.SearchManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.android.launcher3.AppSearchResult;
import com.android.launcher3.DeviceProfileActivity;
import com.android.launcher3.LauncherAppState;
import com.android.launcher3.LauncherUtilities;
import com.android.launcher3.PredictionContainer;
import com.android.launcher3.SearchIntentFactory;
import com.android.launcher3.SearchResultIntent;
import com.android.launcher3.compat.LauncherAppsCompat;

import projekt.launcher.R;
import projekt.launcher.providers.google.search.AppSearchProvider;

public class AppLaunchActivity extends DeviceProfileActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Get the device profile.
        mDeviceProfile = LauncherAppState.getInstance(this).getDeviceProfile(this);

        // Get the data passed in with the launch intent.
        Uri data = getIntent().getData();

        // If the intent contains no data, search for the query extra instead.
        if (data == null) {
            String query = getIntent().getStringExtra(SearchManager.QUERY);
            // isEmpty is true for both null and "", so a missing or blank query starts nothing.
            if (!TextUtils.isEmpty(query)) {
                // Start a search for the query passed in.
                final Intent intent = SearchIntentFactory.createSearchIntent(this, query);
                startActivity(intent);
            }
        } else {
            try {
                // Try to resolve the result intent.
                final AppSearchResult result = AppSearchProvider.resolveResult(data, this);
                final SearchResultIntent searchResult = new SearchResultIntent(result);
                // In safe mode only system apps may launch. Other results get a toast and are not
                // started.
                if (getPackageManager().isSafeMode() && !LauncherUtilities.isSystemApp(this, searchResult.intent)) {
                    Toast.makeText(this, R.string.safemode_shortcut_error, Toast.LENGTH_SHORT).show();
                } else {
                    // Apps of the calling user start from the plain intent. Other profiles need
                    // startActivityForProfile with the result's component and user.
                    if (result.user.equals(android.os.Process.myUserHandle())) {
                        startActivity(searchResult.intent);
                    } else {
                        LauncherAppsCompat launcherApps = LauncherAppsCompat.getInstance(AppLaunchActivity.this);
                        // The intent's source bounds go along as the launch origin, with no extra
                        // options.
                        launcherApps.startActivityForProfile(result.component, result.user,
                                getIntent().getSourceBounds(), null);

                    }
                    // Create the prediction container for the launched item.
                    final View tempView = new View(this);
                    // The throwaway view carries the search result as its tag when it is added to
                    // the container.
                    tempView.setTag(searchResult);
                    final String rankString = data.getQueryParameter("predictionRank");
                    // "predictionRank=3" yields 3, and a missing or empty parameter yields -1. A
                    // non-numeric value throws NumberFormatException, which the catch below turns
                    // into the toast after the app has already started.
                    final PredictionContainer predictionContainer = new PredictionContainer(this,
                            TextUtils.isEmpty(rankString) ? -1 : Integer.parseInt(rankString));
                    predictionContainer.addView(tempView);
                }
            } catch (Exception ignored) {
                // Catches failures from resolving the URI, starting the activity, or parsing the
                // rank.
                Toast.makeText(this, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
            }
        }

        // We pulled what we needed from the activity launch intent. Finish immediately.
        finish();
    }
}
