/*
 * Loads the image file named by the "imageFilePath" extra through BitmapLoader into
 * big_image_view, and any touch closes the screen.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.sellefen.android.taxi.passenger.R;
import com.sellefen.android.taxi.passenger.util.BitmapLoader;

public class ImageShower extends Activity {

	ImageView imageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.imageshower);

		imageView = (ImageView) findViewById(R.id.big_image_view);

		Intent intent = getIntent();
		String newProfileImageFileName = intent.getStringExtra("imageFilePath");
		Log.d("dd", "newProfileImageFileName====" + newProfileImageFileName);

		// A missing or empty path leaves the view blank, but the screen still opens.
		if (newProfileImageFileName != null && newProfileImageFileName.length() > 0) {
			imageView.setImageBitmap(BitmapLoader.loadBitmap(newProfileImageFileName));
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// This runs on the first touch event, the press, so the screen closes before the finger
		// lifts.
		finish();
		return true;
	}

}
