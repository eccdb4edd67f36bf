package com.sellefen.android.taxi.passenger.custom_views;

/**
 * Two hooks for a list owner: loading further items and refreshing.
 */
public interface PullDownCallback {

    public void onLoadMore();

    public void onRefresh();
}
