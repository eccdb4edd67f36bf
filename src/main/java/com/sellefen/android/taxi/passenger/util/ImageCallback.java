/*
 * Receives a downloaded Drawable so the caller can update its UI.
 */
package com.sellefen.android.taxi.passenger.util;

import android.graphics.drawable.Drawable;

/**      
 * 下载图片回调函数,使用回调函数设置图片  
 * 使用回调函数去更新UI的 
 */   
public interface ImageCallback {  
    void onImageLoaded(Drawable drawable);  
}
