/*
 * A seek bar preference that shows its current value followed by a unit suffix. The suffix is read
 * once, at construction, from the suffix attribute of the SuffixSeekBarPreference styleable. Every
 * bind then writes the value and suffix into the seekbar_value text view, replacing the plain
 * value text the base class shows there.
 */
package projekt.launcher.preferences;

import kotlin.jvm.internal.Intrinsics;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.preference.PreferenceViewHolder;

import projekt.launcher.R;

public final class SeekBarPreference extends androidx.preference.SeekBarPreference {

    /**
     * Public and mutable, but read only at bind time, so a change appears after the next rebind;
     * null when the attribute is absent.
     */
    @Nullable
    public CharSequence suffix;

    {
        // The initializer runs before every constructor body, so each constructor gets the custom
        // layout and the value display switched on.
        setLayoutResource(R.layout.preference_widget_seekbar);
        setShowSeekBarValue(true);
    }

    public SeekBarPreference(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SuffixSeekBarPreference, defStyleAttr, defStyleRes);
        suffix = typedArray.getText(R.styleable.SuffixSeekBarPreference_suffix);
        typedArray.recycle();
    }

    public SeekBarPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public SeekBarPreference(Context context, AttributeSet attrs) {
        // The shorter constructors chain down with the default seek bar style and no style
        // resource, so all of them reach the one that reads the suffix.
        this(context, attrs, R.attr.seekBarPreferenceStyle);
    }

    public SeekBarPreference(Context context) {
        this(context, null);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull PreferenceViewHolder view) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onBindViewHolder(view);
        View findViewById = view.findViewById(R.id.seekbar_value);
        // The guarded cast lets a layout that lacks seekbar_value, or uses another view type
        // there, simply skip the suffix text.
        TextView textView = findViewById instanceof TextView ? (TextView) findViewById : null;
        if (textView != null) {
            // For a value of 40 and a suffix of "%", the view shows "40 %".
            textView.setText(getValue() + " " + this.suffix);
        }
    }
}
