/*
 * Handles a click on one chooser row: it reads the holder's current adapter position, takes the
 * value at that index of the adapter's values array and passes it to the adapter's onSelect
 * function.
 */
package projekt.launcher.activities;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import android.view.View;


public final class ActionItemClickListener implements View.OnClickListener {

    public final ActionChooserActivity.ShortcutActionAdapter.ActionVH holder;
    public final ActionChooserActivity.ShortcutActionAdapter adapter;

    public ActionItemClickListener(ActionChooserActivity.ShortcutActionAdapter shortcutActionAdapter,
            ActionChooserActivity.ShortcutActionAdapter.ActionVH actionVH) {
        this.adapter = shortcutActionAdapter;
        this.holder = actionVH;
    }

    @Override
    public final void onClick(View view) {
        ActionChooserActivity.ShortcutActionAdapter.ActionVH actionVH = holder;
        ActionChooserActivity.ShortcutActionAdapter shortcutActionAdapter = adapter;
        Function1<String, Unit> value = shortcutActionAdapter.onSelect;
        // The position is read at click time, so a row view that the RecyclerView has rebound maps
        // to its current value.
        String str = shortcutActionAdapter.values[actionVH.getAdapterPosition()];
        Intrinsics.checkNotNullExpressionValue(str, "values[adapterPosition]");
        value.invoke(str);
    }
}
