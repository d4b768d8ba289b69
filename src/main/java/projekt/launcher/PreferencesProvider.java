/*
 * A zero-argument function used as the lazy initializer for App's preferences; the lazy holder
 * calls it once and caches the LauncherPrefs built from the process's current Application.
 */
package projekt.launcher;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import android.app.ActivityThread;
import android.app.Application;

import com.android.launcher3.LauncherPrefs;

/**
 * Creates the {@link LauncherPrefs} for the current application.
 */
public final class PreferencesProvider extends Lambda implements Function0 {
    public static final PreferencesProvider instance = new PreferencesProvider();

    public PreferencesProvider() {
        // The arity of zero matches Function0.
        super(0);
    }

    @Override
    public Object invoke() {
        Application application = ActivityThread.currentApplication();
        // Throws if the process has no current Application yet.
        Intrinsics.checkNotNullExpressionValue(application, "currentApplication()");
        return new LauncherPrefs(application);
    }
}
