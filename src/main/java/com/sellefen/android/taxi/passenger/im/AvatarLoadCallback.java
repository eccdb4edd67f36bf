/*
 * Receives the result of an asynchronous avatar fetch and applies it to whichever ImageView in the
 * adapter's list still carries the URL tag given at construction. ChatListAdapter tags each avatar
 * view with its URL before the request, so a recycled row that now shows another item is not found
 * and is left alone.
 */
package com.sellefen.android.taxi.passenger.im;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.sellefen.android.taxi.passenger.util.ImageCallback;

class AvatarLoadCallback implements ImageCallback {

    private final String tag;
    private final int defaultResId;
    final ChatListAdapter adapter;

    AvatarLoadCallback(ChatListAdapter adapter, String tag, int defaultResId) {
        this.adapter = adapter;
        this.tag = tag;
        this.defaultResId = defaultResId;
    }

    @Override
    public void onImageLoaded(Drawable imageDrawable) {
        ImageView imageViewByTag = (ImageView) adapter.listView
                .findViewWithTag(tag);
        // When no view holds the tag any more, the result is dropped; a null drawable falls back
        // to the default resource.
        if (imageViewByTag != null)
            if (imageDrawable != null) {
                imageViewByTag.setImageDrawable(imageDrawable);
            } else
                imageViewByTag.setImageResource(defaultResId);
    }

}
