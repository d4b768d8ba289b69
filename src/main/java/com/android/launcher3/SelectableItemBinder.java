/*
 * Binds one app row in the app chooser. It fills the label and icon from a LauncherActivityInfo
 * and sets the check box from the selection state of the list attached to the row. That list is
 * read from a tag on the item view, so the binder works only while such a tag is set and it holds
 * a SelectableDataSource. Any other state throws IllegalStateException.
 */
package com.android.launcher3;

import android.content.pm.LauncherActivityInfo;
import android.widget.CheckBox;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class SelectableItemBinder extends Lambda implements Function3 {
    public static final SelectableItemBinder INSTANCE = new SelectableItemBinder();

    public SelectableItemBinder() {
        super(3);
    }

    @Override
    public Object invoke(Object obj, Object obj2, Object obj3) {
        BaseAppChooserFragment.AppViewHolder appViewHolder = (BaseAppChooserFragment.AppViewHolder) obj;
        ((Number) obj2).intValue();
        LauncherActivityInfo launcherActivityInfo = (LauncherActivityInfo) obj3;
        Intrinsics.checkNotNullParameter(appViewHolder, "$this$onBind");
        Intrinsics.checkNotNullParameter(launcherActivityInfo, "item");
        appViewHolder.labelView.setText(launcherActivityInfo.getLabel());
        // A density of 0 requests the icon at the default density.
        appViewHolder.iconView.setImageDrawable(launcherActivityInfo.getIcon(0));
        CheckBox checkBox = appViewHolder.checkBox;
        Intrinsics.checkNotNullParameter(appViewHolder, "$this$isSelected");
        Object tag = appViewHolder.itemView.getTag(projekt.launcher.R.id.rec_view_item_selectable_data_source);
        // A missing tag and a tag of another type are both treated as no data source.
        if (!(tag instanceof ItemList)) {
            tag = null;
        }
        ItemList dataSource = (ItemList) tag;
        if (dataSource == null) {
            throw new IllegalStateException("isSelected() can only be called from within an onBind block.".toString());
        } else if (dataSource instanceof SelectableDataSource) {
            // getAdapterPosition() gives the row's current place in the adapter, and that place is
            // used as the selection index.
            checkBox.setChecked(((SelectableDataSource) dataSource).isSelectedAt(appViewHolder.getAdapterPosition()));
            return Unit.INSTANCE;
        } else {
            throw new IllegalStateException("Current data source is not a SelectableDataSource.".toString());
        }
    }
}
