/*
 * A three-argument function that, given a click event, a number and a check box, tells the click
 * event to perform its click and returns Unit.
 */
package com.android.launcher3;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import android.widget.CheckBox;

public final class ChildViewClickAction extends Lambda implements Function3 {
    public static final ChildViewClickAction INSTANCE = new ChildViewClickAction();

    public ChildViewClickAction() {
        super(3);
    }

    @Override
    public Object invoke(Object o, Object o1, Object o2) {
        ClickEvent clickEvent = (ClickEvent) o;
        ((Number) o1).intValue();
        CheckBox checkBox = (CheckBox) o2;
        // Both checks throw NullPointerException before performClick runs, so a null event or
        // check box never leads to a click.
        Intrinsics.checkNotNull(clickEvent, "$this$onChildViewClick");
        Intrinsics.checkNotNull(checkBox, "$noName_1");
        clickEvent.performClick();
        return Unit.INSTANCE;
    }
}
