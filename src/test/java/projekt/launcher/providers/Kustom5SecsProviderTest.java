package projekt.launcher.providers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.AttributionSource;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Binder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import projekt.launcher.activities.KustomAutoFinishActivity;

@RunWith(RobolectricTestRunner.class)
public class Kustom5SecsProviderTest {
    private static final Uri RESET = Uri.parse("content://projekt.launcher.kustom5secs/reset5secs");

    private final Application app = RuntimeEnvironment.getApplication();

    private Kustom5SecsProvider provider;

    /** Deletes as the system passes another app's call: through the provider's binder. */
    private int deleteAs(String pkg, Uri uri) throws Exception {
        final PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.uid = Binder.getCallingUid();
        shadowOf(app.getPackageManager()).installPackage(info);
        if (provider == null) {
            provider = Robolectric.setupContentProvider(Kustom5SecsProvider.class, "projekt.launcher.kustom5secs");
        }
        return provider.getIContentProvider().delete(
                new AttributionSource.Builder(Binder.getCallingUid()).setPackageName(pkg).build(), uri, null);
    }

    @Test
    public void kustomResetStartsTheAutoFinishActivity() throws Exception {
        assertEquals(1, deleteAs("org.kustom.widget", RESET));

        final Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(KustomAutoFinishActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(Robolectric.buildActivity(KustomAutoFinishActivity.class, started).setup().get()
                .isFinishing());
    }

    @Test
    public void otherCallersAreRefused() throws Exception {
        assertThrows(SecurityException.class, () -> deleteAs("com.example.other", RESET));
        assertEquals(0, deleteAs("com.example.other", Uri.parse("content://projekt.launcher.kustom5secs/other")));
        assertThrows(UnsupportedOperationException.class,
                () -> app.getContentResolver().query(RESET, null, null, null, null));
    }
}
