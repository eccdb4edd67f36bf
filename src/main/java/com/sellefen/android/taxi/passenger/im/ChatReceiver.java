package com.sellefen.android.taxi.passenger.im;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ChatReceiver extends BroadcastReceiver {
	final ActivityChat activity; 

	ChatReceiver(ActivityChat passengerimactivity) {
		activity = passengerimactivity;
	}

	@Override 
	public void onReceive(Context paramContext, Intent paramIntent) {
		activity.loadChatList();
	}  
}
