/*
 * Mirrors the selected tip radio button into a text view.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.widget.RadioGroup;
import android.widget.TextView;

import com.sellefen.android.taxi.passenger.R;

class TipCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
    final ActivityDriverDetail activity;

    private final TextView tipView;

    TipCheckedChangeListener(ActivityDriverDetail activity, TextView tipView) {
        this.activity = activity;
        this.tipView = tipView;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Reads the group's current selection instead of using checkedId. tip_0, tip_5, tip_10 and
        // tip_20 set the text to 0, 5, 10 and 20, and any other id leaves the text unchanged.
        int id = group.getCheckedRadioButtonId();
        switch (id) {
            case R.id.tip_0:
                tipView.setText("0");
                break;
            case R.id.tip_5:
                tipView.setText("5");
                break;
            case R.id.tip_10:
                tipView.setText("10");
                break;
            case R.id.tip_20:
                tipView.setText("20");
                break;
        }
    }
}
