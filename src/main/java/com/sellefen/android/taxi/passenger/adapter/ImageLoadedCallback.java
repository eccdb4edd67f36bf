/*
 * Delivers a finished avatar download from AsyncImageLoader to the CarFriendsAdapter row still
 * tagged with that avatar's URL.
 */
package com.sellefen.android.taxi.passenger.adapter;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.sellefen.android.taxi.passenger.util.ImageCallback;

class ImageLoadedCallback implements ImageCallback{
	private final String url;
	private final int defaultResource;
    final CarFriendsAdapter adapter;

    ImageLoadedCallback(CarFriendsAdapter adapter,String url,int defaultResource){
    	this.adapter = adapter;
    	this.url = url;
    	this.defaultResource = defaultResource;
    }

    @Override
    public void onImageLoaded(Drawable drawable) {
    	// A row recycled and retagged for a different URL no longer matches, so the image is
    	// dropped rather than shown in the wrong row.
    	ImageView imageView = (ImageView) adapter.listView.findViewWithTag(this.url);
		if (imageView != null ) {
			if(drawable != null) {
				imageView.setImageDrawable(drawable);
			}else{
				imageView.setImageResource(this.defaultResource);
			}
		}
    }





}
