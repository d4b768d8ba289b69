package com.android.launcher3.views;

import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.launcher3.AbstractFloatingView;
import com.android.launcher3.Launcher;

import projekt.launcher.R;
import projekt.launcher.activities.SettingsActivity;

/**
 * The home screen's options (wallpapers, settings), shown at a point of the launcher.
 */
public class OptionsPopupView extends AbstractFloatingView {
    private final Launcher launcher;

    public OptionsPopupView(Launcher launcher) {
        super(launcher);
        this.launcher = launcher;
        setOrientation(VERTICAL);
        setBackgroundColor(0xFFFFFFFF);
    }

    @Override
    protected boolean isOfType(int type) {
        // The type is a bit mask and may name several kinds of view; this matches when the options
        // bit is among them.
        return (type & TYPE_OPTIONS_POPUP) != 0;
    }

    private void addOption(int label, Intent intent) {
        TextView option = new TextView(getContext());
        option.setText(label);
        option.setTextColor(0xFF000000);
        option.setPadding(48, 32, 48, 32);
        option.setOnClickListener(v -> {
            // The popup closes before the activity starts, so it is gone when the user comes back.
            close(false);
            launcher.startActivity(intent);
        });
        addView(option);
    }

    public static void showDefaultOptions(Launcher launcher, float x, float y) {
        OptionsPopupView popup = new OptionsPopupView(launcher);
        // A chooser lets the user pick the wallpaper app each time, under the same title as the
        // option.
        popup.addOption(R.string.options_wallpapers, Intent.createChooser(
                new Intent(Intent.ACTION_SET_WALLPAPER), launcher.getString(R.string.options_wallpapers)));
        popup.addOption(R.string.options_settings, new Intent(launcher, SettingsActivity.class));
        // x and y become translations from the popup's layout position, the drag layer's top-left,
        // so they are drag-layer coordinates.
        popup.setX(x);
        popup.setY(y);
        launcher.getDragLayer().addView(popup, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    }
}
