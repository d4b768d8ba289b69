/*
 * Handles a click on a drawer folder by collecting its apps' component names and opening the
 * tab-select screen with them preselected. It takes the clicked folder from the event, parses each
 * shortcut's flattened component name, and records the folder's position in the fragment before
 * navigating. The Kotlin Function2 shape lets it be passed as a two-argument click callback that
 * returns Unit.
 */
package com.android.launcher3;

import android.content.ComponentName;
import android.os.Bundle;

import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import projekt.launcher.fragments.layout.pages.DrawerTabFragment;
import projekt.launcher.providers.DrawerFolderInfo;

public final class DrawerFolderClickAction extends Lambda implements Function2 {
    public final DrawerTabFragment fragment;

    public DrawerFolderClickAction(DrawerTabFragment drawerTabFragment) {
        super(2);
        this.fragment = drawerTabFragment;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        // The first argument must be a ClickEvent whose item is a DrawerFolderInfo; otherwise the
        // casts below throw ClassCastException.
        ClickEvent clickEvent = (ClickEvent) obj;
        ((Number) obj2).intValue();
        DrawerTabFragment drawerTabFragment = this.fragment;
        // The cast requires the clicked item to be a DrawerFolderInfo.
        FolderInfo item = (DrawerFolderInfo) clickEvent.getItem();
        Objects.requireNonNull(drawerTabFragment);
        ArrayList arrayList = new ArrayList();
        Iterator it = item.contents.iterator();
        while (it.hasNext()) {
            String flattened = ((ShortcutInfo) it.next()).componentName;
            // Shortcuts with no name, or a name that unflattenFromString cannot parse, become null
            // and are skipped.
            ComponentName componentName = flattened == null ? null : ComponentName.unflattenFromString(flattened);
            if (componentName != null) {
                arrayList.add(componentName);
            }
        }
        // The position is stored before navigating, so it can be read later. indexOf gives -1 if
        // the folder is not in the data source.
        drawerTabFragment.setLastPosition(drawerTabFragment.getDataSource().indexOf((DrawerFolderInfo) item));
        Object[] array = arrayList.toArray(new ComponentName[arrayList.size()]);
        ComponentName[] selectedItems = (ComponentName[]) array;
        // The folder's apps are passed on as the preselected items
        HashMap arguments = new HashMap();
        arguments.put("selected_items", selectedItems);
        // findNavController throws if the fragment is not hosted under a NavHostFragment.
        NavController nav = NavHostFragment.findNavController(drawerTabFragment);
        Bundle bundle = new Bundle();
        if (arguments.containsKey("selected_items")) {
            bundle.putParcelableArray("selected_items", (ComponentName[]) arguments.get("selected_items"));
        }
        // The bundle carries the parsed names under the "selected_items" key, which the
        // destination screen reads to mark them preselected.
        nav.navigate(projekt.launcher.R.id.action_drawerTabFragment_to_drawerTabSelectFragment, bundle);
        return Unit.INSTANCE;
    }
}
