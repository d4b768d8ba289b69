/*
 * A list preference whose selection dialog can be switched off. Clicks reach the normal list
 * behaviour only while the public dialogEnabled flag is true, so callers toggle that flag to lock
 * or unlock the choice.
 */
package projekt.launcher.preferences;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.ListPreference;

public class ProListPreference extends ListPreference {

    /**
     * Defaults to false, so the dialog stays closed until a caller sets it.
     */
    public boolean dialogEnabled;

    public ProListPreference(Context context) {
        super(context);
    }

    public ProListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProListPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ProListPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    // Only passed on to the list preference while dialogEnabled is set
    @Override
    public void onClick() {
        if (dialogEnabled) {
            super.onClick();
        }
    }
}
