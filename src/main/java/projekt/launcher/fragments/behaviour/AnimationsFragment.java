/*
 * Shows the animation settings screen, loading its preferences from one XML resource, with no
 * click handlers, and using the same constructor arguments as the debugging screen.
 */
package projekt.launcher.fragments.behaviour;

import android.os.Bundle;

import com.android.launcher3.InsetPaddingFragment;

import projekt.launcher.R;

public final class AnimationsFragment extends InsetPaddingFragment {

    public AnimationsFragment() {
        super(false, false, false, false, 15, null);
    }

    @Override
    public void onCreatePreferences(Bundle bundle, String rootKey) {
        addPreferencesFromResource(R.xml.animations_fragment);
    }
}
