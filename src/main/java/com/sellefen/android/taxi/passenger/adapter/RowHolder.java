/*
 * Caches a row's title, subtitle and icon views.
 */
package com.sellefen.android.taxi.passenger.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class RowHolder {
	public TextView titleText;
	public TextView subtitleText;
	public ImageView iconView;
}
