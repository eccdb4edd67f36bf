/*
 * Stored as a driver row's tag so DriverListAdapter can refill a recycled row without looking up
 * its eight views again.
 */
package com.sellefen.android.taxi.passenger.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class MyDriverViewHolder {
	public ImageView photoView;
	TextView nameView;
	public TextView carNumberView;
	public TextView sucNumView;
	public TextView goodNumView;
	public TextView badNumView;
	public TextView missNumView;
	public Button deleteButton;
}
