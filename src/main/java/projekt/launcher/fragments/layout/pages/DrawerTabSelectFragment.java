/*
 * Lets the user pick the apps for a drawer tab and hands the picked components back to the parent
 * fragment. getIncludedComponents supplies the components passed in through the fragment
 * arguments, and onAppsSelected sends the final choice as a fragment result under
 * "selected_items", then leaves the page.
 */
package projekt.launcher.fragments.layout.pages;

import android.content.ComponentName;
import android.content.pm.LauncherActivityInfo;
import android.os.Bundle;

import com.android.launcher3.BaseAppChooserFragment;
import com.android.launcher3.SelectedItemsArgs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class DrawerTabSelectFragment extends BaseAppChooserFragment
{
    @Override
    public void onAppsSelected( List<? extends LauncherActivityInfo> selectedList )
    {
        ArrayList<ComponentName> selected = new ArrayList<>( selectedList.size() );
        for ( LauncherActivityInfo info: selectedList ) {
            selected.add( info.getComponentName() );
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable( "selected_items", selected );
        // The request key and the bundle key are both "selected_items"; a listener on the parent
        // fragment manager registered for that key receives the list.
        getParentFragmentManager().setFragmentResult( "selected_items", bundle );
        // The result is set first so that it is delivered before this page is popped.
        requireActivity().onBackPressed();
    }

    @Override
    public List<ComponentName> getIncludedComponents()
    {
        ComponentName[] selectedItems = SelectedItemsArgs.fromBundle( requireArguments() ).getSelectedItems();
        // The copy keeps the returned list from writing through to the argument array;
        // Arrays.asList gives a fixed-size list, so callers cannot add or remove items.
        ComponentName[] copy = new ComponentName[selectedItems.length];
        System.arraycopy( selectedItems, 0, copy, 0, selectedItems.length );
        return Arrays.asList( copy );
    }
}
