/*
 * Classifies a drag as up, down, left or right by its angle from the touch-down point, and records
 * offsets, duration and speed. Each MotionEvent goes to touch(). ACTION_DOWN sets the origin and
 * start time, the first ACTION_MOVE with any offset fixes the direction, and ACTION_UP stores
 * duration and velocity and keeps that info as lastInfo. The direction stays fixed until reset()
 * is called, which needs at least one earlier touch() so that info is not null.
 */
package com.solviro.reader.util;

import android.view.MotionEvent;

/**
 * 手势方向，触摸屏时检测手势方向
 */
public class GestureDirection {

    public final static int UP = 0;
    public final static int DOWN = 1;
    public final static int LEFT = 2;
    public final static int RIGHT = 3;
    public final static int NULL = -1;

    /**
     * Latched on the first classified move. ACTION_DOWN does not clear it; only reset() does.
     */
    private int direction = NULL;
    public int originalPointX = 0;
    /**
     * Width in degrees of the up and down sectors around the vertical; left and right take the
     * rest. halfDegree uses integer division, so a degree of 25 gives 12.
     */
    public int degree = 30;
    public int halfDegree = degree / 2;
    public int originalPointY = 0;
    public GestureInfo info;
    public GestureInfo lastInfo;
    public double startTime;

    public GestureDirection(int degree) {
        this.degree = degree;
        this.halfDegree = degree / 2;

    }

    public GestureDirection() {
        this(30);
    }

    public void touch(MotionEvent ev) {

        int x = (int) ev.getX();
        int y = (int) ev.getY();

        // Offsets are origin minus current, so a finger moving left or up gives positive values.
        // On ACTION_DOWN they still refer to the previous origin, since the origin is updated
        // afterwards.
        int offsetX = originalPointX - x;
        int offsetY = originalPointY - y;

        info = new GestureInfo();
        info.originalPointX = originalPointX;
        info.originalPointY = originalPointY;
        info.pointX = x;
        info.pointY = y;
        info.offsetX = offsetX;
        info.offsetY = offsetY;

        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            info.direction = -1;
            originalPointX = x;
            originalPointY = y;

            startTime = System.currentTimeMillis();

        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            int angle = 0;
            if (offsetX != 0 || offsetY != 0) {
                // atan2 of these offsets gives 0 for a leftward move and 90 for an upward one.
                // With the default 30, a move 10 px left and 20 px up gives offsets (10, 20) and
                // an angle of about 63, which is inside -75..75, so the direction is LEFT.
                angle = (int) Math.toDegrees(Math.atan2(offsetY, offsetX));
            }

            if (direction == NULL && (offsetX != 0 || offsetY != 0)) {
                // 左
                if (angle <= 90 - halfDegree && angle >= halfDegree - 90) {
                    direction = LEFT;
                }
                // 右
                else if ((angle <= 180 && angle > halfDegree + 90)
                        || (angle >= -180 && angle <= -90 - halfDegree)) {
                    direction = RIGHT;
                }
                // 上
                else if (angle > 90 - halfDegree && angle < halfDegree + 90) {
                    direction = UP;
                }
                // 下
                else if (angle < halfDegree - 90 && angle > -90 - halfDegree) {
                    direction = DOWN;
                }
            }

            info.direction = direction;

        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            double t = System.currentTimeMillis() - startTime;
            info.duration = t;
            // Straight-line distance from the origin divided by the elapsed milliseconds, which
            // gives pixels per millisecond.
            double v = Math.sqrt(Math.pow(Math.abs(offsetX), 2)
                    + Math.pow(Math.abs(offsetY), 2))
                    / t;
            info.velocity = v;
            lastInfo = info;
        }

    }

    public void reset() {
        direction = NULL;
        info.direction = NULL;
    }

    public GestureInfo getInfo() {
        return info;
    }

    public int getDirection() {
        return direction;
    }

    public static class GestureInfo {
        public int offsetX = 0;
        public int offsetY = 0;
        public int originalPointX = 0;
        public int originalPointY = 0;
        public int pointX = 0;
        public int pointY = 0;
        public int direction;
        public double length = 0;
        public double duration = 0;
        public double velocity = 0;

        public int getDirection() {
            return this.direction;
        }
    }

}
