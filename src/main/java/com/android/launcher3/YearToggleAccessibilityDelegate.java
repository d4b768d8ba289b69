/*
 * Accessibility delegate that gives a toggle a hint based on the picker's toggleView visibility.
 * The hint is rebuilt each time node info is initialized, so it follows the picker's current
 * state.
 */
package com.android.launcher3;

import android.view.View;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import projekt.launcher.R;

public class YearToggleAccessibilityDelegate extends AccessibilityDelegateCompat {

  public final ChooserBaseFragment picker;

  public YearToggleAccessibilityDelegate(ChooserBaseFragment picker) {
    this.picker = picker;
  }

  @Override
  public void onInitializeAccessibilityNodeInfo(
          View host, AccessibilityNodeInfoCompat info) {
    super.onInitializeAccessibilityNodeInfo(host, info);
    // A visible toggleView yields the year-selection hint; invisible or gone yields the
    // day-selection hint.
    String toggleDayDesc =
              picker.toggleView.getVisibility() == View.VISIBLE
                      ? picker.getString(R.string.mtrl_picker_toggle_to_year_selection)
                      : picker.getString(R.string.mtrl_picker_toggle_to_day_selection);
    info.setHintText(toggleDayDesc);
  }
}
