package projekt.launcher.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import projekt.launcher.R;

/**
 * View binding of settings_toolbar.xml (what the build's view binding generates).
 */
public final class SettingsToolbarBinding {
    public final View root;
    public final View back;
    public final TextView title;
    public final ImageView save;
    public final ImageView search;

    /**
     * Looks the views up once; root must be the inflated settings_toolbar layout, or any view it
     * lacks leaves its field null.
     */
    private SettingsToolbarBinding(View root) {
        this.root = root;
        back = root.findViewById(R.id.back);
        title = root.findViewById(R.id.title);
        save = root.findViewById(R.id.save);
        search = root.findViewById(R.id.search);
    }

    public static SettingsToolbarBinding bind(View root) {
        return new SettingsToolbarBinding(root);
    }
}
