/*
 * Opens the system picker for images in external storage. It also points a temp.jpg location,
 * built from the same path the camera uses, into the intent and onto the activity.
 */
package com.sellefen.android.taxi.passenger.im;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;

import com.sellefen.android.taxi.passenger.R;

import java.io.File;

class GalleryClickListener implements OnClickListener{
	private final ActivityFormClient activity;

	GalleryClickListener(ActivityFormClient activityFormClient) {
		this.activity = activityFormClient;
	}

	public void onClick(View v) {
		Intent intent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		String path = File.separator + "mnt" + File.separator + "sdcard" + File.separator + activity.getResources().getString(R.string.app_name);
		File file = new File(path, "temp.jpg");
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		activity.cameraImageUri = Uri.fromFile(file);
		 // Request code 12 is distinct from the camera's code 1, so the form's result arrives
		 // marked as a gallery pick.
		 activity.startActivityForResult(intent, 12);
	}
}
