/*
 * When the inner list has an item long-click listener, posts the view's longPressRunnable to run
 * 100 ms later; otherwise it does nothing.
 */
package com.sellefen.android.taxi.passenger.custom_views;

class PullDownLongClickChecker implements Runnable
{
    final PullDownListView view;

    PullDownLongClickChecker(PullDownListView paramPullDownListView)
    {
        this.view = paramPullDownListView;
    }

    public void run()
    {
        if (this.view.listView.getOnItemLongClickListener() != null)
            this.view.postDelayed(this.view.longPressRunnable, 100L);
    }
}
