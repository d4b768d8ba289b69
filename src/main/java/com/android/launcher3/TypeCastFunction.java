package com.android.launcher3;

import kotlin.jvm.internal.Lambda;

/**
 * Returns the given element if it is a {@link TargetWidgetOwner}, otherwise null.
 */
public final class TypeCastFunction extends Lambda implements ValueFunction {
    public static final TypeCastFunction INSTANCE = new TypeCastFunction();

    public TypeCastFunction() {
        super(1);
    }

    @Override
    public Object invoke(Object obj) {
        // Throws ClassCastException when obj is not an Element, rather than returning null.
        ElementContext.Element element = (ElementContext.Element) obj;
        // The result is null for any Element that is not a TargetWidgetOwner.
        return !(element instanceof TargetWidgetOwner) ? null : (TargetWidgetOwner) element;
    }
}
