/*
 * Adapter setup block run by RecyclerSetupKt.setup: it binds the data source and registers a
 * single item type for LauncherActivityInfo rows, shown with the checkable_app_item layout through
 * AppViewHolder. Binding is done by SelectableItemBinder, and taps on the check box view go to
 * ChildViewClickAction.
 */
package com.android.launcher3;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import android.content.pm.LauncherActivityInfo;

import projekt.launcher.R;

public final class SetupAdapterLambda extends Lambda implements Function1 {
    public final SelectableDataSource<Object> dataSource;

    public SetupAdapterLambda(SelectableDataSource<Object> dataSource) {
        super(1);
        this.dataSource = dataSource;
    }

    @Override
    public Object invoke(Object obj) {
        SetupScope adapterSetup = (SetupScope) obj;
        Intrinsics.checkNotNullParameter(adapterSetup, "$this$setup");
        SelectableDataSource<Object> source = dataSource;
        Intrinsics.checkParameterIsNotNull(source, "dataSource");
        adapterSetup.setDataSource(source);
        // The item type is keyed by the LauncherActivityInfo class name.
        String name = LauncherActivityInfo.class.getName();
        Intrinsics.checkExpressionValueIsNotNull(name, "IT::class.java.name");
        ItemBuilder itemBuilder = new ItemBuilder<>(adapterSetup, name);
        itemBuilder.onBind(view -> new BaseAppChooserFragment.AppViewHolder((android.view.View) view), SelectableItemBinder.INSTANCE);
        itemBuilder.onChildViewClick(R.id.check, ChildViewClickAction.INSTANCE);
        itemBuilder.add(R.layout.checkable_app_item, itemBuilder);
        return Unit.INSTANCE;
    }
}
