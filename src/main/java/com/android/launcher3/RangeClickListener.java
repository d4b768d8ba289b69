/*
 * A click listener that builds a value from its stored position and the slider's current
 * selection, clamps it to the slider's range, sets it on the slider, and then dispatches a DAY
 * action.
 */
package com.android.launcher3;

import android.view.View;

public class RangeClickListener implements View.OnClickListener {
    public final RangeOwner owner;
    public final int position;

    public RangeClickListener(RangeOwner rangeOwner, int i) {
        this.owner = rangeOwner;
        this.position = i;
    }

    @Override
    public void onClick(View view) {
        SortableValue create = SortableValue.create(this.position, this.owner.slider.model.selected);
        ValueRange valueRange = this.owner.slider.valueRange;
        // Clamping uses compareTo: a value below min is replaced by the range's min object, and
        // one above max by its max object.
        if (create.compareTo(valueRange.min) < 0) {
            create = valueRange.min;
        } else if (create.compareTo(valueRange.max) > 0) {
            create = valueRange.max;
        }
        this.owner.slider.setValue(create);
        this.owner.slider.dispatchAction(DateSlider.Period.DAY);
    }
}
