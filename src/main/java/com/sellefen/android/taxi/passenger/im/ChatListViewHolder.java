/*
 * Caches the five views of one chat list row so ChatListAdapter can refill a recycled row without
 * looking them up again.
 */
package com.sellefen.android.taxi.passenger.im;

import android.widget.ImageView;
import android.widget.TextView;

class ChatListViewHolder {
    public ImageView avatarView;
    public TextView nicknameView;
    public TextView timeView;
    public TextView contentView;
    public TextView newMsgView;
}
