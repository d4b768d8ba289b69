package projekt.launcher;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.TextView;


import com.android.launcher3.BuildInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * The start command's host (README): Robolectric creates the application from the manifest, the
 * HOME intent opens the activity that answers it, and -Dopen=&lt;activity class or intent action&gt;
 * then has that activity start the named screen. Prints the resumed activity's view tree.
 * Not part of the test run (its name matches no test pattern).
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherStart {

    @Test
    public void start() throws Exception {
        final android.app.Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        // Another app on the device: the small icon pack of src/test/iconpack.
        TestApps.installIconPack(app);
        // Limiting the HOME intent to this package keeps resolution from choosing the icon pack or
        // any other home activity on the device.
        final Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
                .setPackage(app.getPackageName());
        final ResolveInfo info = app.getPackageManager().resolveActivity(home, 0);
        if (info == null) throw new IllegalStateException("no activity answers the HOME intent");
        // An explicit component makes start() build exactly this activity without resolving the
        // intent again.
        home.setClassName(app, info.activityInfo.name);
        Activity activity = start(home);
        // Runs what the activity posted during setup, so the licence line reads the state after
        // startup.
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        // Licensed only when the stored version equals the build's versionCode. parseInt throws if
        // versionCode is not a decimal number.
        final boolean licensed = App.instance.storedVersion == Integer.parseInt(BuildInfo.versionCode);
        System.out.println("licence: storedVersion=" + App.instance.storedVersion + " versionCode="
                + BuildInfo.versionCode + " -> " + (licensed ? "licensed" : "unpaid"));

        final String open = System.getProperty("open", "");
        if (!open.isEmpty()) {
            // A dotted name that loads as a class opens that class. Anything else, even a dotted
            // action such as "android.settings.SETTINGS", becomes an intent action.
            final Intent intent = open.contains(".") && classExists(open)
                    ? new Intent(activity, Class.forName(open)) : new Intent(open);
            activity.startActivity(intent);
            // Robolectric only records the started intent, so it is taken from the shadow and
            // built by hand.
            final Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
            if (started == null) throw new IllegalStateException("nothing started for " + open);
            activity = start(started);
        }
        System.out.println("resumed: " + activity.getClass().getName());
        print(activity.getWindow().getDecorView(), "");
    }

    private static Activity start(Intent intent) throws ClassNotFoundException {
        // Explicit intents skip resolution. Implicit ones must resolve in the package manager, or
        // start() throws.
        final ResolveInfo info = intent.getComponent() != null ? null
                : RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        if (info == null && intent.getComponent() == null) {
            throw new IllegalStateException("no activity answers " + intent);
        }
        final String name = info != null ? info.activityInfo.name : intent.getComponent().getClassName();
        // setup() drives the activity to resumed. asSubclass throws ClassCastException when the
        // class is not an Activity.
        return Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent)
                .setup().get();
    }

    private static boolean classExists(String name) {
        try {
            Class.forName(name);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    private static void print(View view, String indent) {
        final StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                // Generated ids have no resource entry and make this throw, so the bare number is
                // printed instead.
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException ignored) {
                line.append(" #").append(view.getId());
            }
        }
        if (view instanceof TextView) line.append(" \"").append(((TextView) view).getText()).append('"');
        if (view instanceof Checkable) line.append(" checked=").append(((Checkable) view).isChecked());
        if (!view.isEnabled()) line.append(" disabled");
        if (view.getVisibility() != View.VISIBLE) line.append(" hidden");
        System.out.println(line);
        if (view instanceof ViewGroup) {
            final ViewGroup group = (ViewGroup) view;
            // Each nesting level adds two spaces of indent.
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), indent + "  ");
        }
    }
}
