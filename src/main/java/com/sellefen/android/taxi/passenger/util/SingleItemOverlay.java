/*
 * Shows a single marker on the map, holding it in a private list rather than the shared MyApp list
 * used by DriverOverlay. populate() runs in the constructor after the item is added, and a tap
 * sends the item's snippet, read as a phone number, to the activity's driver detail screen.
 */
package com.sellefen.android.taxi.passenger.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.OverlayItem;
import com.sellefen.android.taxi.passenger.activity.Activity01;

import java.util.ArrayList;
import java.util.List;

public class SingleItemOverlay extends ItemizedOverlay implements AppConstants {

	MyApp app;    
	private List items = new ArrayList();
	private Context context;
	
	public SingleItemOverlay(Drawable drawable, Context context, OverlayItem overlayItem){
		super(boundCenterBottom(drawable));
        this.context = context;
        // The context must be an Activity01, both for this cast and for the one in onTap().
        app = (MyApp) ((Activity01)this.context).getApplication();
        items.add(overlayItem);
        populate();
    }
	
    @Override
    protected OverlayItem createItem(int i) {
        return (OverlayItem) items.get(i);
    }
	
	@Override
	protected boolean onTap(int index) {
		String phoneNum = ((OverlayItem) items.get(index)).getSnippet();
		Log.d("TAXI_PASSENGER", "phoneNum:" + phoneNum);
		((Activity01)context).openDriverDetail(phoneNum);
		return true;
	}

	@Override
	public int size() {
		return items.size();
	}

}
