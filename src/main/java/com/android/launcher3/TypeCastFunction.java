package com.android.launcher3;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CoroutineDispatcher;

import kotlin.jvm.internal.Lambda;

/**
 * Returns the given element if it is a {@link CoroutineDispatcher}, otherwise null.
 */
public final class TypeCastFunction extends Lambda implements Function1 {
    public static final TypeCastFunction INSTANCE = new TypeCastFunction();

    public TypeCastFunction() {
        super(1);
    }

    @Override
    public Object invoke(Object obj) {
        // Throws ClassCastException when obj is not an Element, rather than returning null.
        CoroutineContext.Element element = (CoroutineContext.Element) obj;
        // The result is null for any Element that is not a CoroutineDispatcher.
        return !(element instanceof CoroutineDispatcher) ? null : (CoroutineDispatcher) element;
    }
}
