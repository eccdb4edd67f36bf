/*
 * Broadcast receiver that reloads the chat activity's list on every intent it receives, whatever
 * the intent's action or extras.
 */
package com.sellefen.android.taxi.passenger.im;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ChatReceiver extends BroadcastReceiver {
	final ActivityChat activity; 

	ChatReceiver(ActivityChat activity) {
		this.activity = activity;
	}

	@Override 
	public void onReceive(Context context, Intent intent) {
		activity.loadChatList();
	}  
}
