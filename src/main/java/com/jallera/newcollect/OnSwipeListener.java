package com.jallera.newcollect;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Gesture listener handed to GestureDetectorCompat. It turns a fling into onSwipe(Direction);
 * subclasses override onSwipe and call this one for the directions they do not handle.
 */
public class OnSwipeListener extends GestureDetector.SimpleOnGestureListener {

    public enum Direction { up, down, left, right }

    /**
     * Claims the gesture at its start, so that the fling that ends it reaches this listener.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (e1 == null) {
            return false;
        }
        // Angle of the fling in degrees: 0 points right and 90 up, because screen y grows
        // downwards.
        double angle = Math.toDegrees(Math.atan2(e1.getY() - e2.getY(), e2.getX() - e1.getX()));
        if (angle < 0) {
            angle += 360;
        }
        Direction direction;
        if (angle >= 45 && angle < 135) {
            direction = Direction.up;
        } else if (angle >= 135 && angle < 225) {
            direction = Direction.left;
        } else if (angle >= 225 && angle < 315) {
            direction = Direction.down;
        } else {
            direction = Direction.right;
        }
        return onSwipe(direction);
    }

    /**
     * Returns whether the swipe was handled; this base version handles none.
     */
    public boolean onSwipe(Direction direction) {
        return false;
    }
}
