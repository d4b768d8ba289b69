/*
 * ServiceLocator whose create passes the requested class, after checkInterface, to a stored static
 * method called reflectively.
 */
package com.android.launcher3;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectiveFactory extends ServiceLocator {
    public final Method method;

    public ReflectiveFactory(Method method) {
        super();
        this.method = method;
    }

    @Override
    public <T> T create(Class<T> cls) throws IllegalAccessException, InvocationTargetException {
        checkInterface(cls);
        // A null receiver requires a static method; the result is cast to T unchecked.
        return (T) method.invoke(null, cls, Object.class);
    }
}
