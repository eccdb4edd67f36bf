/*
 * Caches an order row's four text views for reuse across recycled rows.
 */
package com.sellefen.android.taxi.passenger.adapter;

import android.widget.TextView;

class OrderHolder {
	public TextView useTimeText;
	public TextView statusText;
	public TextView startAddrText;
	public TextView messageText;
}
