/*
 * Shows the launcher's activities as a checkable list, preselects some of them and hands the
 * chosen ones to a subclass. onCreateView inflates the binding, keeps the list padding in step
 * with window insets and starts LoadAppsCoroutine on the default dispatcher in the fragment's
 * lifecycle scope. That coroutine builds a SelectableDataSource, or reuses the one kept in
 * BACFViewModel, and then starts ViewSetupCoroutine on the main dispatcher to bind the list and
 * wire the save button. Subclasses choose the preselection by overriding getIncludedComponents,
 * which is checked first, or getIncludedPackages; when both return null nothing starts selected.
 */
package com.android.launcher3;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import android.content.ComponentName;
import android.content.pm.LauncherActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import projekt.launcher.R;
import projekt.launcher.activities.SettingsActivity;

@SuppressWarnings("unchecked")
public abstract class BaseAppChooserFragment extends Fragment {

    /**
     * Set in onCreateView; applyInsets and ViewSetupCoroutine read it, so they only work after
     * inflation.
     */
    public CommonRecyclerViewBinding binding;

    /**
     * Receives only the LauncherActivityInfo items that are selected when save is clicked.
     */
    public abstract void onAppsSelected(List<? extends LauncherActivityInfo> items);

    /**
     * Null means no package handling; a non-null list also shrinks the list to one activity per
     * package and preselects those whose package is listed.
     */
    public List<String> getIncludedPackages() {
        return null;
    }

    /**
     * When non-null, the package list is never consulted; activities whose component name is in
     * this list start selected.
     */
    public List<ComponentName> getIncludedComponents() {
        return null;
    }

    /**
     * Kept by a ViewModelProvider scoped to the fragment, so a recreated view reuses the loaded
     * list and its selection instead of querying again.
     */
    public static final class BACFViewModel extends ViewModel {

        public SelectableDataSource<Object> dataSource;
    }

    public static final class AppViewHolder extends RecyclerView.ViewHolder {
        public final TextView labelView;
        public final ImageView iconView;
        public final CheckBox checkBox;

        public AppViewHolder(View itemView) {
            super(itemView);
            labelView = itemView.findViewById(R.id.label);
            iconView = itemView.findViewById(R.id.icon);
            checkBox = itemView.findViewById(R.id.check);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = CommonRecyclerViewBinding.inflate(inflater, container, false);
        // Zero padding until the first insets dispatch reaches the recycler view.
        applyInsets(Insets.NONE);

        ViewCompat.setOnApplyWindowInsetsListener(binding.recyclerView, (v, wic) -> {
            // 7 selects the system bars insets
            applyInsets(wic.getInsets(7));
            // The insets are passed on unchanged, so other listeners and children still see them.
            return wic;
        });

        // Loads and sorts the launcher activities, then hands the data source to the UI coroutine
        @DebugMetadata(c = "projekt.launcher.fragments.BaseAppChooserFragment$onCreateView$2", f = "BaseAppChooserFragment.kt", l = {}, m = "invokeSuspend")
        final class LoadAppsCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
            public CoroutineScope scope;

            public LoadAppsCoroutine(Continuation<? super LoadAppsCoroutine> continuation) {
                super(2, (Continuation) continuation);
            }

            @Override
            public final Object invokeSuspend(Object obj) {
                ResultKt.throwOnFailure(obj);
                BACFViewModel model = (BACFViewModel) new ViewModelProvider(BaseAppChooserFragment.this).get(BACFViewModel.class);
                SelectableDataSource<Object> dataSource;
                // Only the first load queries, sorts and preselects; later loads keep whatever the
                // user has already selected.
                if (model.dataSource == null) {
                    List<LauncherActivityInfo> launcherActivityInfos = LauncherUtilities.getLauncherActivityListExcludingSelf(BaseAppChooserFragment.this.getContext());

                    // Sorting is skipped for zero or one activity, where order cannot change.
                    if (launcherActivityInfos.size() > 1) {
                        CollectionsKt.sortWith(launcherActivityInfos, new LabelComparator<>());
                    }
                    List<ComponentName> components = getIncludedComponents();
                    if (components == null) {
                        List<String> packages = getIncludedPackages();
                        if (packages == null) {
                            model.dataSource = new SelectableDataSource<>(CollectionsKt.toMutableList(launcherActivityInfos));
                            dataSource = model.dataSource;
                        } else {
                            // Keeps the first sorted activity of each package: for [A in p1, B in
                            // p1, C in p2] the list becomes [A, C].
                            HashSet<String> packageSet = new HashSet<>();
                            List<LauncherActivityInfo> uniquePackages = new ArrayList<LauncherActivityInfo>();
                            for (Object o : launcherActivityInfos) {
                                if (packageSet.add(((LauncherActivityInfo) o).getApplicationInfo().packageName)) {
                                    uniquePackages.add((LauncherActivityInfo) o);
                                }
                            }
                            model.dataSource = new SelectableDataSource<>(CollectionsKt.toMutableList(uniquePackages));
                            // The index is the position in uniquePackages, which matches the data
                            // source because the source was built from that same list.
                            int index = START_INDEX;
                            for (Object o : uniquePackages) {
                                int iStart = index + 1;
                                // Only trips if the counter has wrapped past Integer.MAX_VALUE.
                                if (index < 0) {
                                    CollectionsKt.throwIndexOverflow();
                                }
                                // With packages = [p2] and the list [A, C], only index 1 (C) is
                                // selected.
                                if (packages.contains(((LauncherActivityInfo) o).getApplicationInfo().packageName)) {
                                    SelectableDataSource<Object> selectableDataSource = model.dataSource;
                                    if (selectableDataSource != null) {
                                        selectableDataSource.select(index);
                                    }
                                }
                                index = iStart;
                            }
                            dataSource = model.dataSource;
                            Intrinsics.checkNotNull(dataSource);
                        }
                    } else {
                        model.dataSource = new SelectableDataSource<>(CollectionsKt.toMutableList(launcherActivityInfos));
                        int index = START_INDEX;
                        for (Object o : launcherActivityInfos) {
                            int iStart = index + 1;
                            if (index < 0) {
                                CollectionsKt.throwIndexOverflow();
                            }
                            // Matches by full component, so two activities from one package can
                            // differ in selection; for components = [C's] and the list [A, B, C],
                            // only index 2 is selected.
                            if (components.contains(((LauncherActivityInfo) o).getComponentName())) {
                                SelectableDataSource<Object> selectableDataSource = model.dataSource;
                                if (selectableDataSource != null) {
                                    selectableDataSource.select(index);
                                }
                            }
                            index = iStart;
                        }
                        dataSource = model.dataSource;
                        Intrinsics.checkNotNull(dataSource);
                    }
                } else {
                    dataSource = model.dataSource;
                    Intrinsics.checkNotNull(dataSource);
                }
                // The UI step touches views, so it is sent to the main dispatcher with the
                // finished data source.
                BuildersKt.launch(this.scope, Dispatchers.getMain(), CoroutineStart.DEFAULT,
                        new ViewSetupCoroutine(BaseAppChooserFragment.this, dataSource, null));
                return Unit.INSTANCE;
            }

            @Override
            public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
                LoadAppsCoroutine coroutine = new LoadAppsCoroutine((Continuation) continuation);
                coroutine.scope = (CoroutineScope) value;
                return (Continuation<Unit>) (Continuation) coroutine;
            }

            @Override
            public Object invoke(Object o, Object o2) {
                LoadAppsCoroutine coroutine = new LoadAppsCoroutine((Continuation) o2);
                coroutine.scope = (CoroutineScope) o;
                Unit result = Unit.INSTANCE;
                coroutine.invokeSuspend(result);
                return result;
            }
        }
        // Loading runs off the main thread; the lifecycle scope cancels it when the fragment's
        // lifecycle is destroyed.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(BaseAppChooserFragment.this), Dispatchers.getDefault(), CoroutineStart.DEFAULT,
                new LoadAppsCoroutine(null));

        RelativeLayout root = binding.getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "binding.root");
        return root;
    }

    public final SettingsActivity getSettingsActivity() {
        // Throws ClassCastException if the host activity is not a SettingsActivity.
        return (SettingsActivity) getActivity();
    }

    /**
     * Copies each inset edge into the list's padding.
     */
    public final void applyInsets(Insets insets) {
        View recyclerView = binding.recyclerView;
        Intrinsics.checkNotNullExpressionValue(recyclerView, "binding.recyclerView");
        recyclerView.setPadding(insets.left, insets.top, insets.right, insets.bottom);
    }

    @Override
    public void onResume() {
        // Clears any save listener from an earlier screen; ViewSetupCoroutine installs this
        // fragment's listener once its list is ready.
        super.onResume();
        getSettingsActivity().showSearchButton();
        getSettingsActivity().setSaveClickListener(null);
    }

    /**
     * First position used when walking the data source to preselect items.
     */
    public static final int START_INDEX = 0;
}
