package projekt.launcher.fragments.layout.pages;

import kotlin.Pair;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import android.content.ComponentName;
import android.content.pm.LauncherActivityInfo;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.os.BundleKt;

import com.android.launcher3.BaseAppChooserFragment;
import com.android.launcher3.SelectedItemsArgs;

import java.util.ArrayList;
import java.util.List;

/**
 * Chooser page that returns the picked components to DrawerFolderFragment rather than saving them.
 */
public final class DrawerFolderSelectFragment extends BaseAppChooserFragment {

    @Override
    public void onAppsSelected(@NonNull final List<? extends LauncherActivityInfo> selectedList) {
        Intrinsics.checkNotNullParameter(selectedList, "selectedList");
        final List<ComponentName> selectedItems = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(selectedList, 10));
        for (final LauncherActivityInfo item : selectedList) {
            selectedItems.add(item.getComponentName());
        }
        // Key and request name must match the listener set in DrawerFolderFragment.onCreate.
        final Bundle bundle = BundleKt.bundleOf(new Pair("selected_items", selectedItems));
        // The result is posted before going back so the waiting page has it when it resumes.
        getParentFragmentManager().setFragmentResult("selected_items", bundle);
        requireActivity().onBackPressed();
    }

    @NonNull
    @Override
    public List<ComponentName> getIncludedComponents() {
        // Components already in the folder come from the navigation arguments and are shown as
        // selected.
        final ComponentName[] selectedItems = SelectedItemsArgs.fromBundle(requireArguments()).getSelectedItems();
        Intrinsics.checkNotNullExpressionValue(selectedItems, "fromBundle(requireArguments()).selectedItems");
        final ComponentName[] destination = new ComponentName[selectedItems.length];
        // The list is built over a copy, so changes through it do not reach the argument array.
        System.arraycopy(selectedItems, 0, destination, 0, selectedItems.length);
        return ArraysKt.asList(destination);
    }

}
