/*
 * Caches a saved-driver row's name view and its three buttons, so recycled rows skip findViewById.
 */
package com.sellefen.android.taxi.passenger.adapter;

import android.widget.Button;
import android.widget.TextView;

class CollectHolder {
	public TextView nameText;

	public Button chatButton;
	public Button deleteButton;
	public Button callButton;
}
