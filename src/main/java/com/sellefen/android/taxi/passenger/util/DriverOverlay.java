/*
 * Rebuilds the map markers for a JSON array of drivers and stores them in a list held by MyApp, so
 * size(), createItem() and onTap() all read the same shared list. Each entry's coordinates become
 * a GeoPoint, and its phoneNum becomes the item snippet, which a tap hands to the activity's
 * driver detail screen. Building a new overlay clears that list first, so any older DriverOverlay
 * then sees the new items instead of its own.
 */
package com.sellefen.android.taxi.passenger.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.OverlayItem;
import com.sellefen.android.taxi.passenger.activity.Activity01;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DriverOverlay extends ItemizedOverlay implements AppConstants {
	
	private Context context;
	MyApp app;
    Drawable defaultIcon;
	
    public DriverOverlay(Drawable drawable, JSONArray array, Context context) 
    		throws JSONException {
        super(boundCenterBottom(drawable));
        this.context = context;
        defaultIcon=drawable;
        app = (MyApp) ((Activity01)this.context).getApplication();
        if ((app.getOverlayItems() != null)&&(app.getOverlayItems().size() > 0)) {
        	app.getOverlayItems().clear();
        }       
		int zoomLevel = ((Activity01)context).mapView.getZoomLevel();
		for(int i=0; i<array.length()&& array!=null; i++){
			JSONObject object = (JSONObject) array.opt(i);
	        // Degrees are scaled to integer microdegrees, so a Latitude of 39.9 becomes 39900000.
	        // The keys must be spelled exactly "Latitude" and "longitude".
	        GeoPoint point = new GeoPoint(
	        		(int) (Double.parseDouble(object.getString("Latitude")) * 1E6), 
	        		(int) (Double.parseDouble(object.getString("longitude")) * 1E6));
	        OverlayItem item = new OverlayItem(point, "P1", object.getString("phoneNum"));
	        int zoomWidth = 10;
	        String iconPrefix;
	        // Only a gender value of "true" picks the car icon; "false", any other value or a
	        // missing key picks the man icon.
	        if(object.has("gender")){
		        if(object.getString("gender").equals("true")){
		        	iconPrefix = "car";
		        }else
		        	iconPrefix = "man";
	        }else{
	        	iconPrefix = "man";
	        }
			if(zoomLevel >16){
				zoomWidth = 18;
		    }else{
		    	if(zoomLevel >13){
		    		zoomWidth = 13;
		    	}else{
		    		zoomWidth = 10;
		    	}
		    }
			// The drawable is looked up by name: zoom level 15 with no gender key gives "man_13",
			// and zoom 17 with gender "true" gives "car_18".
			int id = app.getResources().
					getIdentifier(
							iconPrefix+"_"+zoomWidth,
							"drawable", app.getPackageName());
	        item.setMarker(app.getResources().
	        		getDrawable(id));
	        app.getOverlayItems().add(item);
		}
        // populate() must run after all items are added, because it reads size() and createItem()
        // from the shared list.
        populate();
    }
	
    @Override
    protected OverlayItem createItem(int i) {
        return (OverlayItem) app.getOverlayItems().get(i);
    }
 
    @Override
    public int size() {
        return app.getOverlayItems().size();
    }
    
    @Override
    protected boolean onTap(int i) {
        if(app.getOverlayItems() != null) {
        	((Activity01)context).openDriverDetail(((OverlayItem) app.getOverlayItems()
        		.get(i)).getSnippet());
        }       
        return true;
    }
}
