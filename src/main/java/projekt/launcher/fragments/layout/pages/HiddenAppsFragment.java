/*
 * Edits the set of apps hidden from the app drawer. The chosen apps are saved as flattened
 * component strings under "all_apps_hide" in the launcher's shared preferences, the launcher model
 * is refreshed if one exists, and the page closes. getIncludedComponents reads the same key back
 * into ComponentName objects.
 */
package projekt.launcher.fragments.layout.pages;

import android.content.ComponentName;
import android.content.SharedPreferences;
import android.content.pm.LauncherActivityInfo;

import com.android.launcher3.LauncherModel;
import com.android.launcher3.LauncherPrefs;
import com.android.launcher3.BaseAppChooserFragment;
import com.android.launcher3.LauncherAppState;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import projekt.launcher.App;

public final class HiddenAppsFragment extends BaseAppChooserFragment
{
    @Override
    public void onAppsSelected( List<? extends LauncherActivityInfo> selectedList )
    {
        List<String> flattenList = new ArrayList<>( selectedList.size() );
        for ( LauncherActivityInfo info: selectedList ) {
            flattenList.add( info.getComponentName().flattenToString() );
        }
        // The LinkedHashSet drops duplicate entries and keeps the selection order.
        Set<String> newHiddenApps = new LinkedHashSet<>( flattenList );
        LauncherPrefs appPreferences = App.getLauncherPrefs();
        Objects.requireNonNull( appPreferences );
        SharedPreferences.Editor editor = appPreferences.sharedPrefs.edit();
        editor.putStringSet( "all_apps_hide", newHiddenApps );
        // commit writes synchronously, so the new set is stored before the model refresh below
        // reads it.
        editor.commit();

        // No launcher state exists yet when this returns null; the refresh is then skipped and
        // only the preference is saved.
        LauncherAppState appState = LauncherAppState.getInstanceNoCreate();
        if ( appState != null ) {
            LauncherModel appModel = appState.model;
            if ( appModel != null ) {
                appModel.refresh( -1 );
            }
        }
        requireActivity().onBackPressed();
    }

    @Override
    public List<ComponentName> getIncludedComponents()
    {
        Set<String> hiddenApps = App.getLauncherPrefs().sharedPrefs
                .getStringSet( "all_apps_hide", new LinkedHashSet<>() );
        List<ComponentName> items = new ArrayList<>( hiddenApps.size() );
        for ( String name: hiddenApps ) {
            // unflattenFromString returns null for a malformed string, so the list can hold null
            // entries.
            items.add( ComponentName.unflattenFromString( name ) );
        }
        return items;
    }
}
