package com.android.launcher3;

public final class IdentityFunction extends NamedFunction {
    public IdentityFunction(FunctionRegistry owner, String name, String description) {
        super(owner, name, description);
    }

    @Override
    public final Object apply(Object input) {
        // Returns the argument itself, null included, without copying it.
        return input;
    }
}
