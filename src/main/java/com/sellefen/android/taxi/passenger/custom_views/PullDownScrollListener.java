/*
 * Scroll listener that acts only while autoLoadMore is on. It tracks whether the list end is
 * within one row of view, and when scrolling goes idle there with canLoadMore set, it calls
 * loadMore.
 */
package com.sellefen.android.taxi.passenger.custom_views;

import android.widget.AbsListView;

class PullDownScrollListener implements  AbsListView.OnScrollListener
{
    final PullDownListView view;

    PullDownScrollListener(PullDownListView paramPullDownListView)
    {
        this.view = paramPullDownListView;
    }

    public void onScroll(AbsListView paramAbsListView, int firstVisibleItem,
                         int visibleItemCount, int totalItem)
    {
        // With auto loading off, atBottom is left unchanged; onScrollStateChanged also requires
        // autoLoadMore, so the stale value triggers nothing.
        if (this.view.autoLoadMore){
            if (firstVisibleItem + visibleItemCount >= totalItem - 1)
                this.view.atBottom = true;
            else
                this.view.atBottom = false;
        }
    }

    public void onScrollStateChanged(AbsListView paramAbsListView, int scrollState)
    {
        // Loading starts only after scrolling stops at the bottom.
        if ((this.view.atBottom)
                && (scrollState == SCROLL_STATE_IDLE)
                && (this.view.canLoadMore)
                && (this.view.autoLoadMore))
            this.view.loadMore();
    }
}
