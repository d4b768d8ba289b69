package com.android.launcher3.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.launcher3.FastScrollerScrollListener;
import com.android.launcher3.FastScrollerTypefaceListener;
import com.android.launcher3.FontManager;
import com.android.launcher3.ItemInfo;

import projekt.launcher.R;

/**
 * The strip beside the drawer's list: its thumb follows the list's scroll, dragging it scrolls the
 * list, and while dragged a label shows the first letter of the topmost app.
 */
public class RecyclerViewFastScroller extends FrameLayout {
    public TextView label;
    /**
     * The vertical delta of the list's last scroll.
     */
    public int scrollOffset;
    public final ScrollHandler scrollHandler = new ScrollHandler();
    private View thumb;
    private RecyclerView recyclerView;

    public RecyclerViewFastScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        thumb = findViewById(R.id.fast_scroller_thumb);
        label = findViewById(R.id.fast_scroller_popup);
        FontManager.loadPrimaryFont(new FastScrollerTypefaceListener(this));
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(new FastScrollerScrollListener(this));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        // A release or cancel only hides the label; the list stays where the drag left it.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            label.setVisibility(GONE);
            return true;
        }
        // setRecyclerView must run before any touch, with an adapter set.
        int count = recyclerView.getAdapter().getItemCount();
        // Clamped to 0..1 so a finger past either end keeps the list at that end; y 300 on a 600
        // px strip gives 0.5, so 40 items scroll to position 20.
        float fraction = Math.max(0f, Math.min(1f, event.getY() / getHeight()));
        ((LinearLayoutManager) recyclerView.getLayoutManager())
                .scrollToPositionWithOffset(Math.min(count - 1, (int) (fraction * count)), 0);
        label.setVisibility(VISIBLE);
        return true;
    }

    /**
     * Moves the thumb to where the list stands and names the section at its top.
     */
    public class ScrollHandler {
        public void onScroll(int dy) {
            // range is the distance the list can scroll; when it is 0 or less the list fits, and
            // the thumb stays at the top.
            int range = recyclerView.computeVerticalScrollRange() - recyclerView.computeVerticalScrollExtent();
            float progress = range <= 0 ? 0f : recyclerView.computeVerticalScrollOffset() / (float) range;
            // The thumb moves over the strip's height less its own, so it never leaves the strip;
            // with range 3000 and offset 1500 it sits halfway.
            thumb.setTranslationY(progress * (getHeight() - thumb.getHeight()));
            label.setTranslationY(thumb.getTranslationY());
            // The first attached child is the topmost row on screen.
            View top = recyclerView.getChildAt(0);
            if (top != null && top.getTag() instanceof ItemInfo) {
                CharSequence title = ((ItemInfo) top.getTag()).title;
                // An empty title clears the label; the title itself must not be null.
                label.setText(title.length() > 0 ? title.subSequence(0, 1).toString().toUpperCase() : "");
            }
        }
    }
}
