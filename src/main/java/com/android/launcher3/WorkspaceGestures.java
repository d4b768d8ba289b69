package com.android.launcher3;

import android.content.Context;
import android.graphics.PointF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import projekt.launcher.App;

/**
 * Runs the actions that the Gestures page stores when the user makes a gesture on the home
 * screen: a double tap and vertical swipes, with one finger or two.
 */
public class WorkspaceGestures extends GestureDetector.SimpleOnGestureListener {
    private final Context context;
    private final GestureDetector detector;
    private final int touchSlop;

    /**
     * Set once a second finger goes down; the gesture then counts as a two-finger one.
     */
    private boolean twoFingers;
    private float twoFingerDownY;
    private long lastTwoFingerTapTime;

    public WorkspaceGestures(Context context) {
        this.context = context;
        detector = new GestureDetector(context, this);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Only one-finger gestures reach the detector. Once a second finger lands, the rest of that
     * gesture is handled here, so a two-finger swipe never also fires a one-finger fling or double
     * tap.
     */
    public void onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Every gesture starts with ACTION_DOWN, so the two-finger state resets here.
                twoFingers = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the second finger starts a two-finger gesture. A third finger leaves the
                // start point as it was.
                if (ev.getPointerCount() == 2) {
                    twoFingers = true;
                    twoFingerDownY = ev.getY(0);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (twoFingers) {
                    onTwoFingerUp(ev);
                }
                break;
        }
        if (!twoFingers) {
            detector.onTouchEvent(ev);
        }
    }

    private void onTwoFingerUp(MotionEvent ev) {
        // The start is the first pointer's y when the second finger went down. A negative dy means
        // the fingers moved up.
        float dy = ev.getY() - twoFingerDownY;
        // A move past the touch slop counts as a swipe. With a slop of 24 px, a dy of -40 is a
        // swipe up and a dy of 10 is a tap.
        if (Math.abs(dy) > touchSlop) {
            run(dy < 0 ? "pref_two_finger_swipe_up" : "pref_two_finger_swipe_down", ev);
        } else if (ev.getEventTime() - lastTwoFingerTapTime <= ViewConfiguration.getDoubleTapTimeout()) {
            lastTwoFingerTapTime = 0;
            run("pref_two_finger_double_tap", ev);
        } else {
            lastTwoFingerTapTime = ev.getEventTime();
        }
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        return run("pref_double_tap", e);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // A fling that is at least as horizontal as it is vertical goes unhandled.
        if (Math.abs(velocityY) <= Math.abs(velocityX)) {
            return false;
        }
        // Negative velocityY is upward.
        return run(velocityY < 0 ? "pref_swipe_up" : "pref_swipe_down", e2);
    }

    /**
     * Runs the action stored for the gesture ({@code <gesture>_action}, with the app chosen for it
     * in {@code <gesture>_package}); a gesture without an action does nothing.
     */
    public boolean run(String gesture, MotionEvent e) {
        LauncherPrefs prefs = App.getLauncherPrefs();
        // The swipe-up action is read through its own getter. Every other gesture reads
        // "<gesture>_action", and a missing key reads as empty.
        String action = gesture.equals("pref_swipe_up") ? prefs.getSwipeUpAction()
                : prefs.sharedPrefs.getString(gesture + "_action", "");
        if (action.isEmpty()) {
            return false;
        }
        Launcher launcher = Launcher.getLauncher(context);
        // Passes whether the drawer is open and where the touch was, or no point when there is no
        // event.
        return ActionHandler.INSTANCE.handleActionWithDefaults(launcher, action,
                prefs.sharedPrefs.getString(gesture + "_package", null),
                launcher.isInState(LauncherState.ALL_APPS), e == null ? null : new PointF(e.getX(), e.getY()), false);
    }
}
