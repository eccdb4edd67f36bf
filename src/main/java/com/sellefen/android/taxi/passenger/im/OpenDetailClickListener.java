/*
 * Opens a profile activity for the chat partner, choosing it by the partner's type and passing the
 * partner's id. It then hides menuContainer.
 */
package com.sellefen.android.taxi.passenger.im;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.sellefen.android.taxi.passenger.activity.ActivityCarFriendsDetail;
import com.sellefen.android.taxi.passenger.activity.ActivityDriverDetail2;

class OpenDetailClickListener implements OnClickListener{
	private final ActivityFormClient activity;

	OpenDetailClickListener(ActivityFormClient activityFormClient) {
		this.activity = activityFormClient;
	}

	public void onClick(View v) {
		// Type "1" opens the car-friend detail with "car_friends_id"; any other value opens the
		// driver detail with "driver_id". A null type throws here.
		if(activity.otherUserType.equals("1")){
			Intent intent = new Intent(
					activity,
					ActivityCarFriendsDetail.class);
			intent.putExtra("car_friends_id", activity.otherUserId);
			activity.startActivity(intent);
		}else{
			Intent intent = new Intent(
					activity,
					ActivityDriverDetail2.class);
			intent.putExtra("driver_id", activity.otherUserId);
			activity.startActivity(intent);
		}
		
		activity.menuContainer.setVisibility(View.GONE);
	}
}
