package projekt.launcher.activities;

import android.app.Activity;
import android.os.Bundle;

/**
 * Started for a Kustom app's 5-second reset: an activity start of the launcher's own, which
 * finishes at once without showing anything.
 */
public class KustomAutoFinishActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Finishes in onCreate without setting any content, so nothing is drawn.
        finish();
    }
}
