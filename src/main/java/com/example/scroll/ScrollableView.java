/*
 * Drives scroll animations with an android Scroller and a single Runnable that re-posts itself
 * each display frame. animateScrollBy and animateScrollTo start one animation, while playKeyframes
 * queues targets that step plays one after another. currentX and currentY hold the last position
 * read from the scroller, and the next keyframe starts from there. Each start or stop call first
 * cancels the pending frame chain or clears the queue, so only one chain runs.
 */
package com.example.scroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.List;

/**
 * A View that animates its own scroll position and reports each frame to onScrollChanged(x, y).
 * Animations run in position space; onScrollChanged receives the position negated, which is the
 * offset subclasses draw with (position 100 is offset -100).
 */
public class ScrollableView extends View
{
    private Scroller scroller;
    /** 当前动画位置 */
    private int currentX, currentY;
    /** 待播放的关键帧 */
    private final LinkedList<ScrollKeyframe> pendingKeyframes = new LinkedList<ScrollKeyframe>();
    private final Runnable frameRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            step();
        }
    };

    public ScrollableView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        scroller = new Scroller(context);
        onInit();
    }

    /**
     * Called once from the constructor; subclasses set themselves up here.
     */
    protected void onInit()
    {
    }

    public void setInterpolator(Interpolator interpolator)
    {
        scroller = new Scroller(getContext(), interpolator);
    }

    /**
     * Scrolls from (x, y) by (dx, dy) in ms milliseconds.
     */
    public void animateScrollBy(int x, int y, int dx, int dy, int ms)
    {
        // Clearing the queue keeps an earlier keyframe sequence from resuming when this animation
        // ends.
        pendingKeyframes.clear();
        startAnimation(x, y, dx, dy, ms);
    }

    /**
     * Scrolls from (x, y) to (toX, toY) in ms milliseconds.
     */
    public void animateScrollTo(int x, int y, int toX, int toY, int ms)
    {
        animateScrollBy(x, y, toX - x, toY - y, ms);
    }

    /**
     * Plays the keyframes one after another, starting from the current position.
     */
    public void playKeyframes(List<ScrollKeyframe> keyframes)
    {
        pendingKeyframes.clear();
        pendingKeyframes.addAll(keyframes);
        nextKeyframe();
    }

    public void stopScroll()
    {
        pendingKeyframes.clear();
        scroller.forceFinished(true);
        // Removing the posted runnable keeps step from reporting one more frame after the scroller
        // is forced to finish.
        removeCallbacks(frameRunnable);
    }

    public void refresh()
    {
        invalidate();
    }

    public void redraw()
    {
        refresh();
    }

    /**
     * Called on each animation frame with the negated position.
     */
    public void onScrollChanged(int x, int y)
    {
    }

    private void startAnimation(int x, int y, int dx, int dy, int ms)
    {
        // The previous frame chain is cancelled first, so two step loops never drive the same
        // scroller.
        removeCallbacks(frameRunnable);
        scroller.forceFinished(true);
        // Until the first frame runs, these hold the start point, which a following keyframe
        // measures its distance from.
        currentX = x;
        currentY = y;
        scroller.startScroll(x, y, dx, dy, ms);
        post(frameRunnable);
    }

    private boolean nextKeyframe()
    {
        ScrollKeyframe keyframe = pendingKeyframes.poll();
        if (keyframe == null)
        {
            return false;
        }
        // Keyframe targets are absolute. From (40, 0), a keyframe (100, 50, 500) becomes
        // startScroll(40, 0, 60, 50, 500).
        startAnimation(currentX, currentY, keyframe.x - currentX, keyframe.y - currentY, keyframe.duration);
        return true;
    }

    private void step()
    {
        // A false result means the scroller has reached its end, and the final position is still
        // read and reported below before the next keyframe starts.
        boolean running = scroller.computeScrollOffset();
        currentX = scroller.getCurrX();
        currentY = scroller.getCurrY();
        // Negated on the way out: position (100, -20) is reported as (-100, 20).
        onScrollChanged(-currentX, -currentY);
        refresh();
        if (running)
        {
            postOnAnimation(frameRunnable);
        }
        else
        {
            // With an empty queue the loop stops here, because nextKeyframe posts nothing and
            // returns false.
            nextKeyframe();
        }
    }
}
