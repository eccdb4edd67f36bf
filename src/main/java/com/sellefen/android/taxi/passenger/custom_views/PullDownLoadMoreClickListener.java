/*
 * Click listener that calls loadMore on the PullDownListView it was built with, once for every
 * click on its view.
 */
package com.sellefen.android.taxi.passenger.custom_views;

import android.view.View;

class PullDownLoadMoreClickListener
        implements View.OnClickListener
{
    final PullDownListView view;

    PullDownLoadMoreClickListener(PullDownListView paramPullDownListView)
    {
        this.view = paramPullDownListView;
    }

    /**
     * Loads on every click, without checking autoLoadMore or canLoadMore.
     */
    public void onClick(View paramView)
    {
        this.view.loadMore();
    }
}
