/*
 * Lazy initializer for App's store: App passes this singleton to LazyKt.lazy, which calls it once
 * on first access and caches the Store built from the current Application.
 */
package projekt.launcher;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import android.app.ActivityThread;
import android.app.Application;

import com.android.launcher3.Store;

/**
 * Creates the {@link Store} for the current application.
 */
public final class StoreProvider extends Lambda implements Function0 {
    public static final StoreProvider instance = new StoreProvider();

    public StoreProvider() {
        super(0);
    }

    @Override
    public Object invoke() {
        Application application = ActivityThread.currentApplication();
        // Throws if no Application exists yet in the process.
        Intrinsics.checkNotNullExpressionValue(application, "currentApplication()");
        return new Store(application);
    }
}
