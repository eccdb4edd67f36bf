/*
 * Caches a vote row's four text views for reuse.
 */
package com.sellefen.android.taxi.passenger.adapter;

import android.widget.TextView;

class VoteHolder {
	public TextView nameText;
	public TextView countText;
	public TextView typeText;
	public TextView dateText;
}
