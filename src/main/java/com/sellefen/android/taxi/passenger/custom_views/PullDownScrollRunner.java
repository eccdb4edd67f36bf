/*
 * Animates a vertical move of PullDownListView over a given duration by posting itself once per
 * frame. A Scroller supplies the running position, and each frame passes moveBy only the step
 * taken since the previous frame.
 */
package com.sellefen.android.taxi.passenger.custom_views;

import android.widget.Scroller;

class PullDownScrollRunner implements Runnable
{
    private int scrollOffset;
    final PullDownListView view;
    private Scroller scroller;

    public PullDownScrollRunner(PullDownListView paramPullDownListView)
    {
        this.view = paramPullDownListView;
        this.scroller = new Scroller(paramPullDownListView.getContext());
    }

    private void cancelScroll()
    {
        this.view.removeCallbacks(this);
    }

    public void smoothScrollBy(int distance, int duration)
    {
        int offset = distance;
        // a zero distance is turned into -1 so the scroll still runs
        if (offset == 0)
            offset--;
        // Removing pending posts first stops an earlier animation from feeding moveBy alongside
        // this one.
        cancelScroll();
        this.scrollOffset = 0;
        this.scroller.startScroll(0, 0, 0, offset, duration);
        this.view.post(this);
    }

    public void run()
    {
        boolean scrolling = this.scroller.computeScrollOffset();
        int currY = this.scroller.getCurrY();
        // Steps are differences of currY; for example, positions 30, 70 and 100 give moves of 30,
        // 40 and 30.
        int offset = currY - this.scrollOffset;
        if (scrolling)
        {
            this.view.moveBy(offset, true);
            this.scrollOffset = currY;
            this.view.post(this);
        }else {
            this.view.removeCallbacks(this);
            if (this.view.state == 2)
                this.view.state = -1;
        }
    }
}
