/*
 * Item-click listener attached to rows of the collect list; its handler has an empty body, so
 * tapping a row triggers no action.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.view.View;
import android.widget.AdapterView;

class CollectItemClickListener implements AdapterView.OnItemClickListener {
    final ActivityCollectList activity;

    CollectItemClickListener(ActivityCollectList activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
    }
}
