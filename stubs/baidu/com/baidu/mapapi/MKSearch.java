// Stand-in for the Baidu Map SDK 1.x, written for this project.
// Searches the small list in Places instead of a server: reverse geocoding gives the nearest
// places, suggestion search the names that contain the text, geocoding the place of that name.
// Results are posted to the main thread, to the search listener last bound to the manager.
package com.baidu.mapapi;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class MKSearch {
	static final int ERROR_RESULT_NOT_FOUND = 100;
	private static final int NEARBY_COUNT = 5;

	private BMapManager manager;

	public boolean init(BMapManager manager, MKSearchListener listener) {
		if (manager == null) {
			return false;
		}
		this.manager = manager;
		manager.searchListener = listener;
		return true;
	}

	public int reverseGeocode(final GeoPoint point) {
		Places[] nearest = Places.ALL.clone();
		Arrays.sort(nearest, new Comparator<Places>() {
			@Override
			public int compare(Places a, Places b) {
				return Double.compare(distance(a.point, point), distance(b.point, point));
			}
		});
		final MKAddrInfo info = new MKAddrInfo();
		info.strAddr = Places.CITY + nearest[0].address;
		info.geoPt = point;
		info.poiList = new ArrayList<MKPoiInfo>();
		for (int i = 0; i < NEARBY_COUNT && i < nearest.length; i++) {
			MKPoiInfo poi = new MKPoiInfo();
			poi.name = nearest[i].name;
			poi.address = nearest[i].address;
			info.poiList.add(poi);
		}
		return post(new Delivery() {
			@Override
			void deliver(MKSearchListener listener) {
				listener.onGetAddrResult(info, 0);
			}
		});
	}

	public int geocode(String key, String city) {
		Places found = null;
		for (Places place : Places.ALL) {
			if (place.name.equals(key)) {
				found = place;
				break;
			}
		}
		final MKAddrInfo info;
		if (found != null) {
			info = new MKAddrInfo();
			info.strAddr = found.name;
			info.geoPt = found.point;
		} else {
			info = null;
		}
		return post(new Delivery() {
			@Override
			void deliver(MKSearchListener listener) {
				listener.onGetAddrResult(info, info != null ? 0 : ERROR_RESULT_NOT_FOUND);
			}
		});
	}

	public int suggestionSearch(String key) {
		List<MKSuggestionInfo> suggestions = new ArrayList<MKSuggestionInfo>();
		for (Places place : Places.ALL) {
			if (key != null && place.name.contains(key)) {
				MKSuggestionInfo suggestion = new MKSuggestionInfo();
				suggestion.city = Places.CITY;
				suggestion.key = place.name;
				suggestions.add(suggestion);
			}
		}
		final MKSuggestionResult result = suggestions.isEmpty() ? null : new MKSuggestionResult(suggestions);
		return post(new Delivery() {
			@Override
			void deliver(MKSearchListener listener) {
				listener.onGetSuggestionResult(result, result != null ? 0 : ERROR_RESULT_NOT_FOUND);
			}
		});
	}

	// Distance in microdegrees, longitude scaled by the cosine of the latitude.
	private static double distance(GeoPoint a, GeoPoint b) {
		double dLat = a.getLatitudeE6() - b.getLatitudeE6();
		double dLon = (a.getLongitudeE6() - b.getLongitudeE6())
				* Math.cos(Math.toRadians(b.getLatitudeE6() / 1e6));
		return dLat * dLat + dLon * dLon;
	}

	private abstract static class Delivery {
		abstract void deliver(MKSearchListener listener);
	}

	// Returns 0 when the request is taken, -1 when the search was never bound to a manager.
	private int post(final Delivery delivery) {
		if (manager == null || manager.searchListener == null) {
			return -1;
		}
		final MKSearchListener listener = manager.searchListener;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				delivery.deliver(listener);
			}
		});
		return 0;
	}
}
