/*
 * Moves the tab strip above the All Apps lists upward as the active list scrolls, and clips every
 * attached list to match. A scroll listener on each list turns the active list's scroll offset
 * into translationY, using scrollOffset as a reference point and isOverscrolled to mark that the
 * tabs are fully hidden. updateTranslation then applies that value. attachRecyclerViews must run
 * after inflation and before any scrolling or touches, since those paths use currentRecyclerView
 * and recyclerParent. While isInteractive is set, touches are offered to the active list in its
 * own coordinates.
 */
package com.android.launcher3;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.android.launcher3.allapps.AllAppsContainerView;
import com.android.launcher3.allapps.AllAppsPagedView;
import com.android.launcher3.allapps.AllAppsRecyclerView;
import com.android.launcher3.allapps.PersonalWorkSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

import projekt.launcher.R;

/** Container for All Apps to allow the tabs and the recycler view to be animated. */
public class SlidingAllAppsContainer extends LinearLayout
    implements ValueAnimator.AnimatorUpdateListener {
  /** Clip bounds applied to each RecyclerViews */
  public final Rect clipRect = new Rect(0, 0, Integer.MAX_VALUE, Integer.MAX_VALUE);

  /**
   * Drives the animated return of translationY to 0; its values are set again on each animated
   * reset.
   */
  public final ValueAnimator scrollAnimator = ValueAnimator.ofInt(0, 0);
  public ViewGroup tabsContainer;

  /** Ordered list of currently active RecyclerViews */
  public final List<AllAppsRecyclerView> recyclerViews = new ArrayList<>();

  public AllAppsRecyclerView currentRecyclerView;
  public ViewGroup recyclerParent;

  /**
   * Negated scroll offset at which translationY reaches -maxTranslation; resets set it to
   * -maxTranslation, so translationY then equals the negated scroll offset.
   */
  public int scrollOffset;
  public int maxTranslation;
  public int translationY;
  /**
   * Set once the tabs reach -maxTranslation; the tabs then follow the scroll offset directly until
   * scrolling moves back past scrollOffset.
   */
  public boolean isOverscrolled;

  public boolean isInteractive;
  public boolean isRecyclerTouchActive;

  /**
   * Reused for every touch event instead of allocating a new Point.
   */
  public final Point offset = new Point();

  public final RecyclerView.OnScrollListener scrollListener =
      new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {}

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
          // Only the list on the visible page moves the tabs.
          if (recyclerView != currentRecyclerView) {
            return;
          }
          // A user scroll stops any reset animation, so that the scroll and the animation do not
          // both write translationY.
          if (scrollAnimator.isStarted()) scrollAnimator.cancel();
          int scrollOffsetY = -currentRecyclerView.getScrollOffset();

          if (isOverscrolled) {
            // Scrolling back above the reference point leaves the overscrolled state; translationY
            // still follows scrollOffsetY and is clamped at -maxTranslation.
            if (scrollOffsetY > scrollOffset) {
              isOverscrolled = false;
            } else if (Math.abs(scrollOffsetY) <= maxTranslation) {
              scrollOffset = scrollOffsetY;
            }
            translationY = scrollOffsetY;
          } else {
            // With maxTranslation 100 and scrollOffset -100, this equals scrollOffsetY. Scrolling
            // 30 px gives -30; scrolling 120 px gives -120, which enters the overscrolled state
            // and is then clamped to -100.
            translationY = scrollOffsetY - scrollOffset - maxTranslation;
            if (translationY >= 0) {
              translationY = 0;
              // With the tabs fully shown, the reference point moves so that further downward
              // scrolling starts hiding them from here.
              scrollOffset = scrollOffsetY - maxTranslation;
            } else if (translationY <= -maxTranslation) {
              isOverscrolled = true;
              scrollOffset = -maxTranslation;
            }
          }
          updateTranslation();
        }
      };

  public SlidingAllAppsContainer(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public boolean hasOverlappingRendering() {
    // Returning false lets alpha be applied to each child directly, without an offscreen layer.
    return false;
  }

  public boolean isSwipeable() {
    return false;
  }

  public void setTabsVisible(
      boolean canStartLocalMode, boolean keepTabsExpanded,
      TranslationAnimator animator, Interpolator interpolator) {
    animator.animateTranslation(this, keepTabsExpanded ? 1 : 0, interpolator);
    // Touch forwarding to the list is on only while the tabs are kept expanded.
    isInteractive = keepTabsExpanded;
  }

  /** Attaches the recycler views of the provided {@code sections}. */
  public void attachRecyclerViews(AllAppsContainerView.AppsSection[] sections, boolean hasTabsHidden) {
    tabsContainer.setVisibility(hasTabsHidden ? GONE : VISIBLE);

    List<AllAppsRecyclerView> newRVList = new ArrayList<>();
    int tabCount = PersonalWorkSlidingTabStrip.getTabCount();
    for (int i = 0; i < tabCount; i++) {
      AllAppsRecyclerView current =
          i < recyclerViews.size() ? recyclerViews.get(i) :  null;
      AllAppsRecyclerView newView = sections[i].recyclerView;
      // The listener is added only when the slot now holds a different, non-null list, so a list
      // kept in the same slot is not registered twice.
      if (current != newView && newView != null) {
        newView.addOnScrollListener(scrollListener);
      }
      newRVList.add(newView);
    }

    recyclerViews.clear();
    recyclerViews.addAll(newRVList);
    // The first list must already have a parent; that parent is used by computeOffset and to find
    // the pager.
    recyclerParent = (ViewGroup) recyclerViews.get(0).getParent();
    AllAppsPagedView pager = null;
    if (recyclerParent instanceof AllAppsContainerView) {
      AllAppsContainerView container = (AllAppsContainerView) recyclerParent;
      pager = container.pagedView;
    } else if (recyclerParent instanceof AllAppsPagedView) {
      pager = (AllAppsPagedView) recyclerParent;
    }
    // Without a pager, the first list is treated as the active one.
    int activePage = (pager == null) ? 0 : pager.currentPageIndex;
    currentRecyclerView = recyclerViews.get(activePage);
    // Shows the tabs fully at once and resets the scroll reference for the new active list.
    animateScrollReset(false);
  }

  public final void computeOffset(Point out) {
    // Maps this view's coordinates into the active list's. With this view at top 0, recyclerParent
    // at top 200 and the list at top 0 inside it, y is -200, so a touch at y 250 reaches the list
    // at y 50.
    out.x = getLeft() - currentRecyclerView.getLeft() - recyclerParent.getLeft();
    out.y = getTop() - currentRecyclerView.getTop() - recyclerParent.getTop();
  }

  public void animateScrollReset(boolean animate) {
    // Cancelling first makes the new animation start from the current translationY.
    if (scrollAnimator.isStarted()) {
      scrollAnimator.cancel();
    }
    if (animate) {
      scrollAnimator.setIntValues(translationY, 0);
      // Added once: an earlier reset may have added it already.
      scrollAnimator.removeUpdateListener(this);
      scrollAnimator.addUpdateListener(this);
      scrollAnimator.setDuration(150);
      scrollAnimator.start();
    } else {
      translationY = 0;
      updateTranslation();
    }
    // Scroll state is reset at once, even though an animated reset reaches translationY 0 only
    // after 150 ms.
    isOverscrolled = false;
    scrollOffset = -maxTranslation;
    currentRecyclerView.resetScrollPosition();
  }

  public void onTranslationChanged(int oldTranslation, int newTranslation) {}

  public void updateTranslation() {
    int oldTranslation = translationY;
    // Only the lower bound is enforced, and onTranslationChanged receives both the unclamped and
    // the clamped value.
    translationY = Math.max(translationY, -maxTranslation);
    onTranslationChanged(oldTranslation, translationY);

    tabsContainer.setTranslationY(translationY);

    // With maxTranslation 100 and translationY -30 the clip top is 70; it is maxTranslation when
    // the tabs are fully shown and 0 when they are fully hidden.
    clipRect.top = maxTranslation + translationY;
    for (AllAppsRecyclerView rv : recyclerViews) {
      if (rv != null) rv.setClipBounds(clipRect);
    }
  }

  @Override
  public void onAnimationUpdate(ValueAnimator animation) {
    // Each animation frame goes through the same clamping and clipping path as scrolling.
    translationY = (int) animation.getAnimatedValue();
    updateTranslation();
  }

  @Override
  public void onFinishInflate() {
    super.onFinishInflate();
    // tabsContainer exists only after inflation, and updateTranslation and attachRecyclerViews
    // dereference it.
    tabsContainer = findViewById(R.id.tabs_container);
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    if (!isInteractive) {
      // Clearing the flag keeps onTouchEvent from routing events to the list while touches are
      // disabled.
      isRecyclerTouchActive = false;
      return super.onInterceptTouchEvent(ev);
    }
    computeOffset(offset);
    ev.offsetLocation(offset.x, offset.y);
    isRecyclerTouchActive = currentRecyclerView.onInterceptTouchEvent(ev);
    // The event is shifted back because the same object goes on through normal dispatch.
    ev.offsetLocation(-offset.x, -offset.y);
    // When the list claims the gesture, this view intercepts it, so later events reach
    // onTouchEvent and are forwarded from there.
    return isRecyclerTouchActive || super.onInterceptTouchEvent(ev);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (isRecyclerTouchActive) {
      computeOffset(offset);
      event.offsetLocation(offset.x, offset.y);
      try {
        return currentRecyclerView.onTouchEvent(event);
      } finally {
        // Restores the coordinates even if the list throws.
        event.offsetLocation(-offset.x, -offset.y);
      }
    } else {
      return super.onTouchEvent(event);
    }
  }
}
