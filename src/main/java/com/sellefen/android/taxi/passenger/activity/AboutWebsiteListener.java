/*
 * Opens the link shown on the about screen: the text of the activity's linkView is read at click
 * time, parsed as a URI and handed to whatever app handles ACTION_VIEW.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class AboutWebsiteListener implements View.OnClickListener {
	final ActivityAbout activity;
	
	AboutWebsiteListener(ActivityAbout _activity) {
		activity = _activity;
	}
	
	@Override
	public void onClick(View v) {
		Uri uri = Uri.parse(activity.linkView.getText().toString());
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		activity.startActivity(it);
	}
}
