package projekt.launcher.views.smartspace;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

import projekt.launcher.App;

/**
 * At a glance's date and clock: the date, the time, or both, as the settings ask.
 */
public class IcuDateTextView extends TextView {

    public IcuDateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the current date and time.
     */
    public void onTimeChanged() {
        SharedPreferences prefs = App.getPreferences();
        Locale locale = Locale.getDefault();
        StringBuilder text = new StringBuilder();
        long now = System.currentTimeMillis();
        if (prefs.getBoolean("pref_smartspace_show_date", true)) {
            // The skeleton is reordered into the locale's own order of weekday, month and day.
            text.append(DateFormat.format(DateFormat.getBestDateTimePattern(locale, "EEEEMMMd"), now));
        }
        // Date is on and time off by default; with both off, the text is empty.
        if (prefs.getBoolean("pref_smartspace_show_time", false)) {
            if (text.length() > 0) {
                text.append(" · ");
            }
            text.append(DateFormat.format(DateFormat.getBestDateTimePattern(locale,
                    DateFormat.is24HourFormat(getContext()) ? "Hm" : "hm"), now));
        }
        setText(text);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        onTimeChanged();
    }

    @Override
    public void onVisibilityAggregated(boolean isVisible) {
        super.onVisibilityAggregated(isVisible);
        // Refreshes each time the view becomes visible, so text from an earlier showing is
        // replaced.
        if (isVisible) {
            onTimeChanged();
        }
    }
}
