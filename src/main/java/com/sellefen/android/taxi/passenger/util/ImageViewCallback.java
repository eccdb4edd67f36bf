/*
 * Callback that shows a loaded Drawable in the ImageView given at construction, replacing whatever
 * it displayed before.
 */
package com.sellefen.android.taxi.passenger.util;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class ImageViewCallback implements ImageCallback{  
	  
    private ImageView imageView;  
    public ImageViewCallback(ImageView imageView){  
        this.imageView = imageView;  
    }  
  
    @Override  
    public void onImageLoaded(Drawable drawable) {  
        this.imageView.setImageDrawable(drawable);  
    }  

}
