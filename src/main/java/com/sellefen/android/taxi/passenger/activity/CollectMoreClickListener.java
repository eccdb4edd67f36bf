/*
 * Load-more button handler: it shows the progress bar, hides the button and requests the next
 * page.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.view.View;

class CollectMoreClickListener implements View.OnClickListener {
    final ActivityCollectList activity;

    CollectMoreClickListener(ActivityCollectList activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.morePendingBar.setVisibility(View.VISIBLE);
        activity.moreButton.setVisibility(View.GONE);
        int currentPage = activity.pageInfo.getPageNum();

        ++currentPage;
        // The page must be stored before loadData, because CollectListLoader reads pageNum when it
        // builds its request; for example page 2 becomes 3.
        activity.pageInfo.setPageNum(currentPage);
        activity.loadData();
    }
}
