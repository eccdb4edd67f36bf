/*
 * Click handler that calls loadMore only in manual mode, that is while autoLoadMore is off, and
 * leaves auto mode to scrolling.
 */
package com.sellefen.android.taxi.passenger.custom_views;

import android.view.View;

class PullDownClickListener implements View.OnClickListener
{
    final PullDownListView view;

    PullDownClickListener(PullDownListView paramPullDownListView)
    {
        this.view = paramPullDownListView;
    }

    public void onClick(View paramView)
    {
        if (!this.view.autoLoadMore)
            this.view.loadMore();
    }
}
