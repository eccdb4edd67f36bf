/*
 * Auto-loading scroll listener for PullDownListView. onScroll records whether the list end is in
 * view, and onScrollStateChanged calls loadMore once scrolling goes idle there while canLoadMore
 * is set.
 */
package com.sellefen.android.taxi.passenger.custom_views;

import android.widget.AbsListView;

class PullDownAutoLoadScrollListener implements  AbsListView.OnScrollListener
{
    final PullDownListView view;

    PullDownAutoLoadScrollListener(PullDownListView paramPullDownListView)
    {
        this.view = paramPullDownListView;
    }

    public void onScroll(AbsListView paramAbsListView, int firstVisibleItem,
                         int visibleItemCount, int totalItem)
    {
        // Counts as the bottom one row early: first 10, 8 visible and 19 in total give 18 >= 18.
        if (firstVisibleItem + visibleItemCount >= totalItem - 1)
            this.view.atBottom = true;
        else
            this.view.atBottom = false;
    }

    public void onScrollStateChanged(AbsListView paramAbsListView, int scrollState)
    {
        if ((this.view.atBottom)
                && (scrollState == SCROLL_STATE_IDLE)
                && (this.view.canLoadMore))
            this.view.loadMore();
    }
}
