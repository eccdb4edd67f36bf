/*
 * Runnable that snaps its WheelView to the nearest item; WheelView posts it when a fling animation
 * starts, to run after it.
 */
package com.example.wheel;

class ScrollRunnable implements Runnable
{
    final WheelView wheelView;

    ScrollRunnable(WheelView wheelView)
    {
        this.wheelView = wheelView;
    }

    @Override
    public void run()
    {
        wheelView.snapToCurrentItem();
    }
}
