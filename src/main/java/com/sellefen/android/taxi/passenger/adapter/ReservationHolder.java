/*
 * Caches the eleven views of a reservation row, so a recycled row can be rebound without
 * findViewById.
 */
package com.sellefen.android.taxi.passenger.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class ReservationHolder {
	public ImageView avatarView;
	public TextView nameText;
	public ImageView genderIcon;
	public TextView distanceText;
	public TextView labelText;
	public TextView timeText;
	public TextView destinationText;
	public CheckBox driverReceivedBox;
	public TextView driverReceivedTitle;
	public TextView newRequestNumText;
	public TextView outOfDateText;
}
