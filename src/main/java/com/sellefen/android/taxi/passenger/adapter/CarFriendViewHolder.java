/*
 * Stored as a car-friend row's tag so CarFriendsAdapter can refill a recycled row without looking
 * its views up again.
 */
package com.sellefen.android.taxi.passenger.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class CarFriendViewHolder {
	public ImageView avatarView;
	public TextView nameView;
	public ImageView genderView;
	public TextView typeView;
	public TextView labelView;
	public Button deleteButton;
}
