/*
 * Immutable scroll target for keyframe playback. ScrollableView turns each x, y into a distance
 * from where the previous keyframe ended, then runs that distance over duration milliseconds.
 */
package com.example.scroll;

/**
 * One point of a keyframe animation played by ScrollableView.playKeyframes: the scroll position to
 * reach and the time to take getting there from the previous point.
 */
public class ScrollKeyframe
{
    /** 未指定时长时使用 */
    static final int DEFAULT_DURATION = 500;

    final int x;
    final int y;
    final int duration;

    private ScrollKeyframe(int x, int y, int duration)
    {
        this.x = x;
        this.y = y;
        this.duration = duration;
    }

    public static ScrollKeyframe of(int x, int y, int duration)
    {
        return new ScrollKeyframe(x, y, duration);
    }

    public static ScrollKeyframe of(int x, int y)
    {
        return new ScrollKeyframe(x, y, DEFAULT_DURATION);
    }
}
