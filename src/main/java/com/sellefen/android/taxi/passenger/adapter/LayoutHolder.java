package com.sellefen.android.taxi.passenger.adapter;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Plain holder for one row's views: four buttons, three text views and two side layouts.
 */
class LayoutHolder {
	public Button primaryButton;
	public Button secondaryButton;
	public Button thirdButton;
	public Button fourthButton;
	public TextView titleView;
	public TextView subtitleView;
	public TextView infoView;
    public LinearLayout leftLayout;
    public LinearLayout rightLayout;
}
