/*
 * Shows a text preview of a launcher grid inside a preference row. rows and columns feed
 * buildPreviewText, which draws one line per row. onBindViewHolder renders the preview when the
 * row is bound and keeps the holder, so setGridSize can redraw the same view later. The layout
 * must hold a TextView with id grid_preview.
 */
package projekt.launcher.preferences;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.preference.Preference;

import androidx.preference.PreferenceViewHolder;

import projekt.launcher.R;

public class GridPreviewPreference extends Preference {

    /**
     * Last bound holder; stays null until the first bind, which is how setGridSize knows whether
     * there is a view to update.
     */
    public PreferenceViewHolder holder;
    /**
     * Both start at 0 until setGridSize runs, so an early bind shows an empty preview.
     */
    public int rows;
    public int columns;

    public GridPreviewPreference(Context context) {
        super(context);
    }

    public GridPreviewPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridPreviewPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        this.holder = holder;

        TextView textView = (TextView) holder.findViewById(R.id.grid_preview);
        textView.setText(buildPreviewText(rows, columns));
    }

    public void setGridSize(int rows, int columns) {
        // The size is always stored so every bind renders it; once bound, the text is also
        // rewritten directly.
        this.rows = rows;
        this.columns = columns;
        if (holder != null) {
            TextView textView = (TextView) holder.findViewById(R.id.grid_preview);
            textView.setText(buildPreviewText(rows, columns));
        }
    }

    /**
     * Builds rows lines, each repeating a fixed cell string columns times, joined by newlines with
     * none after the last. For rows 2 and columns 3 it gives two lines of three cells each; rows 0
     * or less gives an empty string, and columns 0 leaves only the separating newlines.
     */
    public final String buildPreviewText(int rows, int columns) {
        StringBuilder gridStr = new StringBuilder();
        for (int i = 0; i < rows; i++) {
            StringBuilder lineStr = new StringBuilder();
            for (int j = 0; j < columns; j++) {
                lineStr.append("\uffed\ufe0f\ufe0f");
            }
            gridStr.append(lineStr);
            if (i + 1 != rows) {
                gridStr.append("\n");
            }
        }
        return gridStr.toString();
    }
}
