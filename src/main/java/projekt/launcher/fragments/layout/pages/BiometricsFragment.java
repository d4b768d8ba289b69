/*
 * Stores the user's picked apps as the "locked_apps" string set in the launcher's shared
 * preferences and reads that set back for the chooser. onAppsSelected saves each pick as a
 * flattened component name and then leaves the screen; getIncludedPackages turns each saved name
 * back into its package name.
 */
package projekt.launcher.fragments.layout.pages;

import android.content.ComponentName;
import android.content.SharedPreferences;
import android.content.pm.LauncherActivityInfo;

import androidx.annotation.NonNull;

import com.android.launcher3.BaseAppChooserFragment;
import com.android.launcher3.LauncherPrefs;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import projekt.launcher.App;

public final class BiometricsFragment extends BaseAppChooserFragment {

    @Override
    public void onAppsSelected(@NonNull final List<? extends LauncherActivityInfo> selectedList) {
        final LauncherPrefs preferences = App.getLauncherPrefs();
        final List<String> selectedStringList = new ArrayList<>(selectedList.size());
        for (final LauncherActivityInfo item : selectedList) {
            selectedStringList.add(item.getComponentName().flattenToString());
        }
        // The LinkedHashSet drops repeated components and keeps the selection order; an empty
        // selection saves an empty set.
        final Set<String> lockedApps = new LinkedHashSet<>(selectedStringList);
        final SharedPreferences.Editor editor = preferences.sharedPrefs.edit();
        editor.putStringSet("locked_apps", lockedApps);
        // commit() writes to disk before returning, so the set is saved before the screen is left.
        editor.commit();
        requireActivity().onBackPressed();
    }

    @Override
    @NonNull
    public List<String> getIncludedPackages() {
        final LauncherPrefs preferences = App.getLauncherPrefs();
        final Set<String> set = preferences.sharedPrefs.getStringSet("locked_apps", new LinkedHashSet<>());
        final Iterable list = set;
        final List<String> destination = new ArrayList<>(set.size());
        for (final Object item : list) {
            // Each saved entry is the flattened form written by onAppsSelected; two components of
            // one package give that package name twice.
            destination.add(ComponentName.unflattenFromString((String) item).getPackageName());
        }
        return destination;
    }

}
