/*
 * Receives the result of an asynchronous avatar load for a ReservationAdapter row. It locates the
 * ImageView by the URL tag that loadImage set, then shows the loaded drawable or the gender
 * default.
 */
package com.sellefen.android.taxi.passenger.adapter;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.sellefen.android.taxi.passenger.util.ImageCallback;

class ReservationImageCallback implements ImageCallback {
	final ReservationAdapter adapter;
	private final String imageTag;
	private final int defaultResId;

	ReservationImageCallback(ReservationAdapter adapter, String imageTag, int defaultResId) {
		this.adapter = adapter;
		this.imageTag = imageTag;
		this.defaultResId = defaultResId;
	}

	@Override
	public void onImageLoaded(Drawable imageDrawable) {
		// Searches the adapter's listView for the tag. A null result means the row was recycled to
		// another URL or scrolled away, so the image is discarded.
		ImageView imageView = (ImageView) adapter.listView.findViewWithTag(imageTag);
		if (imageView != null) {
			if (imageDrawable != null) {
				imageView.setImageDrawable(imageDrawable);
			}
			else {
				imageView.setImageResource(defaultResId);
			}
		}
	}
}
