package com.android.launcher3;

import android.content.pm.LauncherActivityInfo;
import android.widget.CheckBox;

public final class SelectableItemBinder extends Ezt43jbKrc2N7LETgY implements akbEWLJLObVpow9MyNfGAS {
    public static final SelectableItemBinder INSTANCE = new SelectableItemBinder();

    public SelectableItemBinder() {
        super(3);
    }

    @Override
    public Object kravVkDHqmJZFXB(Object obj, Object obj2, Object obj3) {
        BaseAppChooserFragment.AppViewHolder appViewHolder = (BaseAppChooserFragment.AppViewHolder) obj;
        ((Number) obj2).intValue();
        LauncherActivityInfo launcherActivityInfo = (LauncherActivityInfo) obj3;
        fLBU3p8ZLcPEvgb0I0.BPMAnW9a8IexJLq(appViewHolder, "$this$onBind");
        fLBU3p8ZLcPEvgb0I0.BPMAnW9a8IexJLq(launcherActivityInfo, "item");
        appViewHolder.labelView.setText(launcherActivityInfo.getLabel());
        appViewHolder.iconView.setImageDrawable(launcherActivityInfo.getIcon(0));
        CheckBox checkBox = appViewHolder.checkBox;
        fLBU3p8ZLcPEvgb0I0.kravVkDHqmJZFXB(appViewHolder, "$this$isSelected");
        // Selection state comes from the data source tagged on the item view during binding.
        Object tag = appViewHolder.BPMAnW9a8IexJLq.getTag(projekt.launcher.R.id.rec_view_item_selectable_data_source);
        if (!(tag instanceof OwXdC5VZHAXS3VTHc4dTQ)) {
            tag = null;
        }
        OwXdC5VZHAXS3VTHc4dTQ dataSource = (OwXdC5VZHAXS3VTHc4dTQ) tag;
        // A missing tag means this ran outside an onBind block, so it fails fast.
        if (dataSource == null) {
            throw new IllegalStateException("isSelected() can only be called from within an onBind block.".toString());
        } else if (dataSource instanceof Ffkie6UwLUm96W95UipPNA) {
            checkBox.setChecked(((Ffkie6UwLUm96W95UipPNA) dataSource).oV7stDJaOhm2iFB8ja7(appViewHolder.BPMAnW9a8IexJLq()));
            return CVsdCGL0w8Y2iAJ7Gf.M7CbFaoQ6UfxgIbGnUrM;
        } else {
            throw new IllegalStateException("Current data source is not a SelectableDataSource.".toString());
        }
    }
}
