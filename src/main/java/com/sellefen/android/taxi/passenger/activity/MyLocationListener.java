/*
 * Receives map location fixes for Activity01 and stores each non-null fix on the app. On a fresh
 * start with no saved state and with order status 1, it converts the fix into the current map
 * point and persists it. When saved state exists, it restores the position and the address labels
 * from the app instead of using the fix.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.location.Location;
import android.util.Log;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.LocationListener;
import com.sellefen.android.taxi.passenger.util.TagUtils;

class MyLocationListener implements LocationListener {
    final Activity01 activity;

    MyLocationListener(Activity01 activity) {
        this.activity = activity;
    }

    @Override
    public void onLocationChanged(Location loc) {// 更新当前所在地理位置
        Log.d("TAXI_PASSENGER", "onLocationChanged()...");
        if (loc != null) {
            activity.app.currentLocation = loc;
            System.out.println("===savedInstanceState:" + activity.savedState);
            if (null == activity.savedState) {
                System.out.println("===savedInstanceState:" + activity.app.getOrderStatus());
                System.out.println("===savedInstanceState:firstTimeToAnimateToMyPosition:"
                        + activity.firstLocationFix);
                if (activity.app.getOrderStatus() == 1) {
                    // GeoPoint takes integer microdegrees, so latitude 39.5 becomes 39500000; the
                    // cast truncates any remaining fraction.
                    activity.currentPos = new GeoPoint((int) (loc.getLatitude() * 1e6),
                            (int) (loc.getLongitude() * 1e6));
                    // The flag is cleared after the first move, so only the first fix recenters
                    // the map.
                    if (activity.firstLocationFix) {
                        activity.moveToLocation();
                        activity.firstLocationFix = false;
                    }
                    activity.app.saveLatestLocation(TagUtils.formatDecimal(loc.getLatitude()),
                            TagUtils.formatDecimal(loc.getLongitude()));
                }
            } else {
                // 从保存的状态还原位置和地址
                activity.currentPos = activity.app.getCurrentGeoPoint();
                activity.pickUpPos = activity.currentPos;
                if (activity.currentPos != null) {
                    activity.mapController.setCenter(activity.currentPos);
                    activity.mapController.setZoom(18);
                }
                String[] addrs = null;
                if (activity.app.getLocationName() != null) {
                    addrs = activity.app.getLocationName().split(",");
                }
                // The stored name must split into exactly two comma-separated parts: for "A,B" the
                // title shows B and the summary shows A. Any other count leaves both labels
                // unchanged.
                if (addrs != null && addrs.length == 2) {
                    activity.positionTitle.setText(addrs[1]);
                    activity.positionSummary.setText(addrs[0]);
                }
            }
        }
    }
}
