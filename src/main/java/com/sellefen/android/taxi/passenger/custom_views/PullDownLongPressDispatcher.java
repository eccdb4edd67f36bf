package com.sellefen.android.taxi.passenger.custom_views;

import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Ends a long press by sending an ACTION_CANCEL built from the stored down event.
 */
class PullDownLongPressDispatcher implements Runnable
{
    final PullDownListView view;

    PullDownLongPressDispatcher(PullDownListView paramPullDownListView)
    {
        this.view = paramPullDownListView;
    }

    public void run()
    {
        // Set first, so longPressed is already true when the cancel event is dispatched.
        this.view.longPressed = true;
        // Build a cancel event from the stored down event, timed at the end of the long-press timeout
        MotionEvent cancelEvent = MotionEvent.obtain(this.view.downEvent.getDownTime(), this.view.downEvent.getEventTime() + ViewConfiguration.getLongPressTimeout(), MotionEvent.ACTION_CANCEL, this.view.downEvent.getX(), this.view.downEvent.getY(), this.view.downEvent.getMetaState());
        this.view.dispatchCancelEvent(cancelEvent);
    }
}
