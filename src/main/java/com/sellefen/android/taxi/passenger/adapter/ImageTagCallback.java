/*
 * Receives the result of an asynchronous image load for a RankAdapter row. It finds the ImageView
 * whose tag equals the requested tag, then applies the loaded drawable or falls back to the
 * default resource.
 */
package com.sellefen.android.taxi.passenger.adapter;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.sellefen.android.taxi.passenger.util.ImageCallback;

class ImageTagCallback implements ImageCallback {
	final RankAdapter adapter;
	private final String imageTag;
	private final int defaultResId;

	ImageTagCallback(RankAdapter adapter, String imageTag, int defaultResId) {
		this.adapter = adapter;
		this.imageTag = imageTag;
		this.defaultResId = defaultResId;
	}

	@Override
	public void onImageLoaded(Drawable imageDrawable) {
		// Looks up by tag instead of holding the view. If the row has since been rebound to
		// another tag, the lookup returns null and the result is dropped.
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
