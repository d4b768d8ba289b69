/*
 * Adapter for a calendar header row that has one cell per weekday, starting at the locale's first
 * day of the week. Each position is mapped onto a day-of-week value that wraps past the maximum.
 * One shared UTC Calendar is set to that day to produce the short label and the spoken
 * description.
 */
package com.android.launcher3;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import projekt.launcher.R;

public class WeekdayHeaderAdapter extends BaseAdapter {
    /**
     * Uses Calendar.NARROW_FORMAT on API 26 and later, and Calendar.SHORT below that.
     */
    public static final int dayNameStyle = Build.VERSION.SDK_INT >= 26 ? 4 : 1;
    public final Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
    /**
     * The maximum DAY_OF_WEEK value in Calendar is 7, so the adapter always has seven cells.
     */
    public final int dayCount = this.calendar.getMaximum(7);
    public final int firstDayOfWeek = this.calendar.getFirstDayOfWeek();

    @Override // android.widget.Adapter
    public long getItemId(int i) {
        return 0L;
    }

    @Override // android.widget.Adapter
    public int getCount() {
        return this.dayCount;
    }

    @Override // android.widget.Adapter
    public Object getItem(int i) {
        if (i >= this.dayCount) {
            return null;
        }
        // Positions wrap past the last day. With a first day of 2, position 6 gives 8, which
        // becomes 8 - 7 = 1.
        int i2 = this.firstDayOfWeek + i;
        int i3 = this.dayCount;
        if (i2 > i3) {
            return Integer.valueOf(i2 - i3);
        }
        return Integer.valueOf(i2);
    }

    @Override // android.widget.Adapter
    @SuppressLint({"WrongConstant"})
    public View getView(int i, View view, ViewGroup viewGroup) {
        TextView textView = (TextView) view;
        // A recycled view is reused as is. A new view is inflated only when none is passed in.
        if (view == null) {
            textView = (TextView) LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.mtrl_calendar_day_of_week, viewGroup, false);
        }
        Calendar calendar = this.calendar;
        int i2 = this.firstDayOfWeek + i;
        int i3 = this.dayCount;
        // The shared calendar is changed here before each label is read, using the same wrap as
        // getItem.
        calendar.set(7, i2 > i3 ? i2 - i3 : i2);
        Locale locale = textView.getResources().getConfiguration().locale;
        textView.setText(this.calendar.getDisplayName(7, dayNameStyle, locale));
        // The content description uses the long day name in the default locale, while the visible
        // text uses the view's configuration locale.
        textView.setContentDescription(String.format(viewGroup.getContext().getString(R.string.mtrl_picker_day_of_week_column_header), this.calendar.getDisplayName(7, 2, Locale.getDefault())));
        return textView;
    }
}
