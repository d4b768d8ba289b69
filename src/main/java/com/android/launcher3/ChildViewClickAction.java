package com.android.launcher3;

import android.widget.CheckBox;

/**
 * Three arguments: a click event, a Number and a CheckBox. The event and the checkbox must be
 * non-null. Only the event is clicked.
 */
public final class ChildViewClickAction extends FunctionBase implements TriFunction {
    public static final ChildViewClickAction INSTANCE = new ChildViewClickAction();

    public ChildViewClickAction() {
        super(3);
    }

    @Override
    public Object invoke(Object o, Object o1, Object o2) {
        ClickEvent clickEvent = (ClickEvent) o;
        ((Number) o1).intValue();
        CheckBox checkBox = (CheckBox) o2;
        Preconditions.checkNotNull(clickEvent, "$this$onChildViewClick");
        Preconditions.checkNotNull(checkBox, "$noName_1");
        clickEvent.performClick();
        return Unit.INSTANCE;
    }
}
