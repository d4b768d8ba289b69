package com.android.launcher3;

import android.content.Context;
import android.content.pm.LauncherActivityInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.List;

import projekt.launcher.App;
import projekt.launcher.R;

/**
 * Rows of launchable apps (icon and label) for an app-picker dialog. With showSelection, the app
 * whose package is stored under key gets its radio checked.
 */
public final class PackageListAdapter extends BaseAdapter {
    public final Context context;
    public final List<LauncherActivityInfo> activityInfos;
    public final String key;
    public final boolean showSelection;

    public PackageListAdapter(Context context, List<LauncherActivityInfo> activityInfos, String key,
            boolean showSelection) {
        this.context = context;
        this.activityInfos = activityInfos;
        this.key = key;
        this.showSelection = showSelection;
    }

    @Override
    public int getCount() {
        return activityInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return activityInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions; the rows have no stable ids.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused; title, icon, radio visibility and check are all set again
        // below, so nothing of its last app remains.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.calendar_chooser, parent, false);
        LauncherActivityInfo info = activityInfos.get(position);
        ((TextView) view.findViewById(R.id.title)).setText(info.getLabel());
        ((ImageView) view.findViewById(R.id.icon)).setImageDrawable(info.getIcon(0));
        RadioButton radio = view.findViewById(R.id.radio);
        radio.setVisibility(showSelection ? View.VISIBLE : View.GONE);
        // The stored package is read on every bind, so a new choice shows on the next redraw;
        // without a key nothing is read.
        String selected = key == null ? null : App.getPreferences().getString(key, null);
        // Compared by package name only, so every activity of the chosen package is checked; a
        // null selection checks none.
        radio.setChecked(info.getComponentName().getPackageName().equals(selected));
        return view;
    }
}
