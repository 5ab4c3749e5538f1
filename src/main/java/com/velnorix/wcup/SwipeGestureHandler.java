/*
 * Turns touch events into swipe and double-tap calls on a SwipeListener, using a GestureDetector
 * that calls back into this object. handleTouch feeds each event to the detector. In mode 2 it
 * then rewrites the event's action, so gestures the detector used are cancelled and confirmed
 * single taps replayed through the activity arrive as ACTION_UP. setEnabled switches all handling
 * on or off.
 */
package com.velnorix.wcup;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class SwipeGestureHandler extends GestureDetector.SimpleOnGestureListener {

    interface SwipeListener {
        void onSwipe(int direction); // 1=up 2=down 3=left 4=right
        void onDoubleTapped();
    }

    private GestureDetector detector;
    private SwipeListener listener;
    private Activity activity;
    private int flingDistance = 100;
    private int maxSlop = 350;
    private int minVelocity = 100;
    private int touchMode = 2; // 1 = cancel every event, 2 = pass single taps on once confirmed
    private boolean enabled = true;
    private boolean tapPending = false;

    public SwipeGestureHandler(Activity a, SwipeListener l, int maxSlop) {
        activity = a;
        detector = new GestureDetector(activity, this);
        listener = l;
        this.maxSlop = maxSlop;
        // The minimum fling length is a quarter of the largest allowed move, for example 400 gives
        // 100.
        flingDistance = maxSlop / 4;
    }

    public void handleTouch(MotionEvent event) {
        if (!enabled) return;
        boolean res = detector.onTouchEvent(event);
        // In mode 2 the replayed tap carrying -13 becomes ACTION_UP and an event the detector used
        // becomes ACTION_CANCEL. Otherwise, after a single tap up, one unused event becomes
        // ACTION_DOWN.
        if (touchMode == 1) {
            event.setAction(MotionEvent.ACTION_CANCEL);
        } else if (touchMode == 2) {
            if (event.getAction() == -13) {
                event.setAction(MotionEvent.ACTION_UP);
            } else if (res) {
                event.setAction(MotionEvent.ACTION_CANCEL);
            } else if (tapPending) {
                event.setAction(MotionEvent.ACTION_DOWN);
                tapPending = false;
            }
        }
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        boolean bResult = false;
        try {
            float dx = Math.abs(e1.getX() - e2.getX());
            float dy = Math.abs(e1.getY() - e2.getY());
            // A move longer than maxSlop on either axis is not treated as a swipe.
            if (dx > maxSlop || dy > maxSlop) return false;
            velocityX = Math.abs(velocityX);
            velocityY = Math.abs(velocityY);
            // Horizontal wins when both axes qualify: leftward gives 3 and rightward 4, upward 1
            // and downward 2.
            if (velocityX > minVelocity && dx > flingDistance) {
                if (e1.getX() > e2.getX()) {
                    listener.onSwipe(3);
                } else {
                    listener.onSwipe(4);
                }
                bResult = true;
            } else if (velocityY > minVelocity && dy > flingDistance) {
                if (e1.getY() > e2.getY()) {
                    listener.onSwipe(1);
                } else {
                    listener.onSwipe(2);
                }
                bResult = true;
            }
        } catch (Exception e) {
            bResult = false;
        }
        return bResult;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        listener.onDoubleTapped();
        return true;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        // Every event of a double tap counts as used, so handleTouch cancels it.
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // Returning false leaves the tap unused, and the flag makes handleTouch turn the next
        // unused event into ACTION_DOWN once.
        tapPending = true;
        return false;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        // In mode 2 the confirmed tap is sent back through the activity marked with action -13,
        // which handleTouch turns into ACTION_UP.
        if (touchMode == 2) {
            e.setAction(-13);
            activity.dispatchTouchEvent(e);
        }
        return false;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
