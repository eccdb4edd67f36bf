/*
 * Worker thread that downloads one image through the loader, stores it in the loader's cache as a
 * soft reference keyed by its URL, and posts it to the handler as a message with what 0 and the
 * Drawable as obj.
 */
package com.sellefen.android.taxi.passenger.util;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.SoftReference;

/**
 *  异步下载图片任务
 */  
class ImageLoadThread extends Thread {  
      
    final AsyncImageLoader imageLoader;  
    private final String url;  
    private final Handler handler;  
    ImageLoadThread(AsyncImageLoader imageLoader,String url, Handler handler){  
        this.imageLoader = imageLoader;  
        this.url = url;  
        this.handler = handler;  
    }   
    @Override  
    public void run() {  
        final Drawable drawable = imageLoader.downloadDrawable(url);  
        // A null download caches nothing and sends no message, so the callback never runs for that
        // URL.
        if(drawable != null){  
            imageLoader.cache.put(url, new SoftReference<Drawable>(drawable));  
            final Message msg = handler.obtainMessage(0, drawable);  
            handler.sendMessage(msg);  
        }  
    }  
}
