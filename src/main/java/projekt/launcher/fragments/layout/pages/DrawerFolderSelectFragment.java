/*
 * Lets the user pick apps and returns them to the fragment that opened it as a "selected_items"
 * fragment result holding an ArrayList of ComponentName. getIncludedComponents reads the
 * components passed in through SelectedItemsArgs so the chooser starts with them.
 */
package projekt.launcher.fragments.layout.pages;

import android.content.ComponentName;
import android.content.pm.LauncherActivityInfo;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.android.launcher3.BaseAppChooserFragment;
import com.android.launcher3.SelectedItemsArgs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class DrawerFolderSelectFragment extends BaseAppChooserFragment {

    @Override
    public void onAppsSelected(@NonNull final List<? extends LauncherActivityInfo> selectedList) {
        final ArrayList<ComponentName> selectedItems = new ArrayList<>(selectedList.size());
        for (final LauncherActivityInfo item : selectedList) {
            selectedItems.add(item.getComponentName());
        }
        final Bundle bundle = new Bundle();
        // An ArrayList is Serializable, so the list fits in the bundle; the bundle key and the
        // result key are both "selected_items".
        bundle.putSerializable("selected_items", selectedItems);
        getParentFragmentManager().setFragmentResult("selected_items", bundle);
        requireActivity().onBackPressed();
    }

    @NonNull
    @Override
    public List<ComponentName> getIncludedComponents() {
        // The returned list wraps a fresh copy of the array, so it doesn't share storage with the
        // arguments; an empty array gives an empty list, and Arrays.asList fixes its size.
        final ComponentName[] selectedItems = SelectedItemsArgs.fromBundle(requireArguments()).getSelectedItems();
        final ComponentName[] destination = new ComponentName[selectedItems.length];
        System.arraycopy(selectedItems, 0, destination, 0, selectedItems.length);
        return Arrays.asList(destination);
    }

}
