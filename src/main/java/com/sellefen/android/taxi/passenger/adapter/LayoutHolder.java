package com.sellefen.android.taxi.passenger.adapter;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Plain holder for one row's views: four buttons, three text views and two layouts.
 */
class LayoutHolder {
	public Button chatButton;
	public Button callButton;
	public Button agreeButton;
	public Button disagreeButton;
	public TextView driverNameView;
	public TextView applyTimeView;
	public TextView responseResultView;
    public LinearLayout resultLayout;
    public LinearLayout responseLayout;
}
