package projekt.launcher.fragments.layout;

import android.os.Bundle;

import com.android.launcher3.InsetPaddingFragment;

import projekt.launcher.R;
import projekt.launcher.fragments.HomeFragment.NavigateClickListener;

/**
 * The Widgets page: leads to the search-bar and At-a-glance pages.
 */
public final class WidgetFragment extends InsetPaddingFragment {

    public WidgetFragment() {
        super(false, false, false, false, 15, null);
    }

    @Override
    public void onCreatePreferences(Bundle bundle, String rootKey) {
        addPreferencesFromResource(R.xml.widget_preferences);
        // Keys must match widget_preferences.xml, and both actions must start from the widget
        // fragment in the nav graph.
        NavigateClickListener.bind(this, "widget_qsb", R.id.action_widgetFragment_to_qsb);
        NavigateClickListener.bind(this, "widget_smartspace", R.id.action_widgetFragment_to_smartspace);
    }
}
