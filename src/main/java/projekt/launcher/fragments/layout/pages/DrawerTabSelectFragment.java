package projekt.launcher.fragments.layout.pages;

import kotlin.Pair;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import android.content.ComponentName;
import android.content.pm.LauncherActivityInfo;
import android.os.Bundle;

import androidx.core.os.BundleKt;

import com.android.launcher3.BaseAppChooserFragment;
import com.android.launcher3.SelectedItemsArgs;

import java.util.ArrayList;
import java.util.List;

/**
 * Chooser for the apps of a drawer tab; the picked components go back to the parent fragment as a
 * fragment result.
 */
public final class DrawerTabSelectFragment extends BaseAppChooserFragment
{
    @Override
    public void onAppsSelected( List<? extends LauncherActivityInfo> selectedList )
    {
        Intrinsics.checkNotNullParameter( selectedList, "selectedList" );
        // 10 is only the starting capacity when the input size can't be read; it does not cap the
        // list.
        List<ComponentName> selected = new ArrayList<>( CollectionsKt.collectionSizeOrDefault( selectedList, 10 ) );
        for ( LauncherActivityInfo info: selectedList ) {
            selected.add( info.getComponentName() );
        }
        Bundle bundle = BundleKt.bundleOf( new Pair[] { new Pair( "selected_items", selected ) } );
        // "selected_items" is both the request key and the bundle key, so the parent's result
        // listener must use this exact string.
        getParentFragmentManager().setFragmentResult( "selected_items", bundle );
        // Closes the chooser only after the result is posted.
        requireActivity().onBackPressed();
    }

    @Override
    public List<ComponentName> getIncludedComponents()
    {
        // The starting selection comes from the fragment arguments through SelectedItemsArgs.
        ComponentName[] selectedItems = SelectedItemsArgs.fromBundle( requireArguments() ).getSelectedItems();
        Intrinsics.checkNotNullExpressionValue( selectedItems, "fromBundle(requireArguments()).selectedItems" );
        ComponentName[] copy = new ComponentName[selectedItems.length];
        System.arraycopy( selectedItems, 0, copy, 0, selectedItems.length );
        return ArraysKt.toList( copy );
    }
}
