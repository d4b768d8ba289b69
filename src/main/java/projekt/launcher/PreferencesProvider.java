package projekt.launcher;

import android.app.ActivityThread;
import android.app.Application;

import com.android.launcher3.FunctionBase;
import com.android.launcher3.LauncherPrefs;
import com.android.launcher3.Preconditions;
import com.android.launcher3.Task;

/**
 * Creates the {@link LauncherPrefs} for the current application.
 */
public final class PreferencesProvider extends FunctionBase implements Task {
    /**
     * Shared instance handed to App.preferencesHolder, so LauncherPrefs is built lazily on first
     * access.
     */
    public static final PreferencesProvider instance = new PreferencesProvider();

    public PreferencesProvider() {
        // Arity 0: invoke() takes no arguments.
        super(0);
    }

    @Override
    public Object invoke() {
        // Uses the process's current Application; the check fails if called before the application
        // exists.
        Application application = ActivityThread.currentApplication();
        Preconditions.checkNotNullExpressionValue(application, "currentApplication()");
        return new LauncherPrefs(application);
    }
}
