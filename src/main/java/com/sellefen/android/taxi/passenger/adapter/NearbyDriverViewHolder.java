/*
 * Stored as a nearby-driver row's tag so NearbyDriverAdapter can refill a recycled row without
 * repeated view lookups.
 */
package com.sellefen.android.taxi.passenger.adapter;

import android.widget.Button;
import android.widget.TextView;

class NearbyDriverViewHolder {
	public TextView nameView;
	public TextView distanceView;
	public TextView sucNumView;
	public TextView goodNumView;
	public TextView badNumView;
	public TextView missNumView;
	public Button chatButton;
	public Button callButton;
}
