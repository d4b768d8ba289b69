package com.android.launcher3;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.graphics.PathParser;

import projekt.launcher.App;
import projekt.launcher.R;

/**
 * Rows of the icon-shape dialog, in the order of icon_shape_override_paths_names and _values: the
 * shape drawn from its path (100 x 100 grid), its name, and a radio on the stored shape.
 */
public final class IconShapeAdapter extends BaseAdapter {
    public final Context context;
    public final String[] names;
    public final String[] paths;

    public IconShapeAdapter(Context context) {
        this.context = context;
        // paths needs at least as many entries as names. getCount() counts names, and getView
        // reads paths at the same position.
        names = context.getResources().getStringArray(R.array.icon_shape_override_paths_names);
        paths = context.getResources().getStringArray(R.array.icon_shape_override_paths_values);
    }

    @Override
    public int getCount() {
        return names.length;
    }

    @Override
    public Object getItem(int position) {
        // The item is the path string, the same value that is compared with the stored override
        // shape.
        return paths[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are reused, so every view of the row is set on each call. That is why the icon is
        // cleared for the empty path instead of being left alone.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.calendar_chooser, parent, false);
        ((TextView) view.findViewById(R.id.title)).setText(names[position]);
        ImageView icon = view.findViewById(R.id.icon);
        // The empty path is the system shape, which has no preview.
        if (paths[position].isEmpty()) {
            icon.setImageDrawable(null);
        } else {
            Path path = PathParser.createPathFromPathData(paths[position]);
            // The path is drawn on a 100 x 100 grid scaled to the view's bounds, so the point (50,
            // 50) lands at the centre of any icon size.
            ShapeDrawable shape = new ShapeDrawable(new PathShape(path, 100f, 100f));
            shape.getPaint().setColor(Color.GRAY);
            icon.setImageDrawable(shape);
        }
        ((RadioButton) view.findViewById(R.id.radio))
                .setChecked(paths[position].equals(App.getLauncherPrefs().getOverrideIconShape()));
        return view;
    }
}
