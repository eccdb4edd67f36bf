/*
 * Starts the system camera and asks it to write the photo to a fixed temp.jpg file in a folder
 * under /mnt/sdcard named after the app. The URI of that file is also stored on the form activity,
 * so later steps know where the photo is.
 */
package com.sellefen.android.taxi.passenger.im;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;

import com.sellefen.android.taxi.passenger.R;

import java.io.File;

/**
 * 通过相机 返回图片
 */
class CameraClickListener implements OnClickListener{
	private final ActivityFormClient activity;

	CameraClickListener(ActivityFormClient activityFormClient) {
		this.activity = activityFormClient;
	}

	public void onClick(View v) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);//1 是高质量， 0 是低质量
		String path = File.separator + "mnt" + File.separator + "sdcard" + File.separator + activity.getResources().getString(R.string.app_name);
		 File file = new File(path, "temp.jpg");
		 intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		 // The same URI goes on the activity, because the capture is only requested here and its
		 // result arrives later under request code 1.
		 activity.cameraImageUri = Uri.fromFile(file);
		 activity.startActivityForResult(intent, 1);
	}
}
