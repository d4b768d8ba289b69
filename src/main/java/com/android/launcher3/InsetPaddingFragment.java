/*
 * Preference fragment that pads its list view by the system bar insets on the sides chosen at
 * construction. onViewCreated installs an insets listener that records the latest system bar
 * insets in a static field shared by every instance and then reapplies the padding. It also pads
 * the list once right away from the stored value. The constructor taking a bit mask fills in
 * defaulted sides.
 */
package com.android.launcher3;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.os.Bundle;
import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.preference.PreferenceFragmentCompat;

public abstract class InsetPaddingFragment extends PreferenceFragmentCompat {

    public static final Companion COMPANION = new Companion(null);

    /**
     * Shared by all instances and zero until some listener receives insets, so a new fragment
     * first pads with the last insets seen by any instance.
     */
    public static Insets systemBarInsets = Insets.of(0, 0, 0, 0);

    public final boolean left;
    public final boolean top;
    public final boolean right;
    public final boolean bottom;

    public InsetPaddingFragment() {
        // Mask 15 is 0b1111, which sets all four bits, so the no-argument fragment pads every
        // side.
        this(false, false, false, false, 15, null);
    }

    public InsetPaddingFragment(boolean left, boolean top, boolean right, boolean bottom) {
        super();
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    // Each bit set in mask replaces the matching side with true.
    public InsetPaddingFragment(boolean left, boolean top, boolean right, boolean bottom, int mask,
            DefaultConstructorMarker marker) {
        // For example, mask 5 (bits 1 and 4) forces left and right to true and keeps top and
        // bottom as passed.
        this((mask & 1) != 0 ? true : left,
                (mask & 2) != 0 ? true : top,
                (mask & 4) != 0 ? true : right,
                (mask & 8) != 0 ? true : bottom);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        ViewCompat.setOnApplyWindowInsetsListener(getListView(), new OnApplyWindowInsetsListener() {
            @Override
            public final WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat wic) {
                // The insets are stored before padding so fragments created later start from them.
                systemBarInsets = wic.getInsets(WindowInsetsCompat.Type.systemBars());
                Intrinsics.checkNotNullExpressionValue(v, "v");

                v.setPadding(left ? systemBarInsets.left : 0,
                        top ? systemBarInsets.top : 0,
                        right ? systemBarInsets.right : 0,
                        bottom ? systemBarInsets.bottom : 0);
                // The insets are passed on unconsumed.
                return wic;
            }
        });
        View listView = getListView();
        Intrinsics.checkNotNullExpressionValue(listView, "listView");
        // Padding is applied immediately so the list is offset even before the next insets
        // dispatch reaches the listener.
        listView.setPadding(left ? systemBarInsets.left : 0,
                top ? systemBarInsets.top : 0,
                right ? systemBarInsets.right : 0,
                bottom ? systemBarInsets.bottom : 0);
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }
    }
}
