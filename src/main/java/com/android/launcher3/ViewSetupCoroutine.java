/*
 * Main-thread step run once loading has finished: it binds the recycler view to the data source,
 * hides the loading view, shows the save button and installs a SelectedAppsClickListener over that
 * same data source, so saving reads the live selection. create copies the fragment and data source
 * into a new instance, and invoke runs that copy.
 */
package com.android.launcher3;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

@DebugMetadata(
        c = "projekt.launcher.fragments.BaseAppChooserFragment$onCreateView$2$1",
        f = "BaseAppChooserFragment.kt",
        l = {},
        m = "invokeSuspend"
)
public final class ViewSetupCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    // Set by create; the body does not read it.
    public CoroutineScope scope;

    // Copied into each instance made by create, so every run uses the same fragment and list.
    public final BaseAppChooserFragment fragment;
    public final SelectableDataSource<Object> dataSource;

    public ViewSetupCoroutine(BaseAppChooserFragment fragment,
                              SelectableDataSource<Object> dataSource, Continuation<? super ViewSetupCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.fragment = fragment;
        this.dataSource = dataSource;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        // Builds a fresh instance through create and runs its body at once with Unit.
        return ((ViewSetupCoroutine) (Continuation) this.create(obj, (Continuation<?>) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object o) {
        BaseAppChooserFragment fragment = this.fragment;
        SelectableDataSource<Object> dataSource = this.dataSource;
        ResultKt.throwOnFailure(o);
        // The binding is already set here, since this coroutine is only started after onCreateView
        // has inflated it.
        RecyclerView recyclerView = fragment.binding.recyclerView;
        Intrinsics.checkNotNullExpressionValue(recyclerView, "binding.recyclerView");
        RecyclerSetupKt.setup(recyclerView, new SetupAdapterLambda(dataSource));
        View loading = fragment.binding.loading;
        Intrinsics.checkNotNullExpressionValue(loading, "binding.loading");
        // Hidden only after the adapter is set, so the loading view covers the gap before the list
        // appears.
        loading.setVisibility(View.GONE);
        fragment.getSettingsActivity().showSaveButton(true);
        // The listener shares this data source object rather than a copy of the selection, so it
        // reads the checks made after setup.
        fragment.getSettingsActivity().setSaveClickListener(new SelectedAppsClickListener(fragment, dataSource));
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        ViewSetupCoroutine setupCoroutine = new ViewSetupCoroutine(this.fragment, this.dataSource, (Continuation) continuation);
        setupCoroutine.scope = (CoroutineScope) value;
        return (Continuation<Unit>) (Continuation) setupCoroutine;
    }
}
