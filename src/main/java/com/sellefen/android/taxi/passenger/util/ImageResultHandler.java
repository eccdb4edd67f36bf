/*
 * Delivers the Drawable carried in a message's obj to the callback. The no-argument Handler
 * constructor binds it to the looper of the thread that creates it, so that thread runs the
 * callback.
 */
package com.sellefen.android.taxi.passenger.util;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

/**
 * 设置控件上更新的图片
 */   
class ImageResultHandler extends Handler {  
    final AsyncImageLoader imageLoader;  
    private final ImageCallback callback;  
   
    ImageResultHandler(AsyncImageLoader imageLoader, ImageCallback callback) {  
        this.imageLoader = imageLoader;  
        this.callback = callback;  
    }   
    @Override  
    public void handleMessage(Message message) {  
        callback.onImageLoaded((Drawable) message.obj);  
    }  
}
