/*
 * Receives map search results for the reservation add screen and writes them back into the
 * activity. Address results either fill the pickup field from the first nearby place, while
 * destSearching is false, or, during submission, store the point as latitude and longitude passed
 * through TagUtils.formatDecimal. Suggestion results fill the pickup or destination list, chosen
 * by the activity's pendingNote. Each list gets a click listener holding this callback, through
 * which it reaches the activity and its geoSearch.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;

import com.baidu.mapapi.MKAddrInfo;
import com.baidu.mapapi.MKPoiInfo;
import com.baidu.mapapi.MKSuggestionResult;
import com.sellefen.android.taxi.passenger.R;
import com.sellefen.android.taxi.passenger.util.EmptySearchListener;
import com.sellefen.android.taxi.passenger.util.TagUtils;

class AddMapSearchCallback extends EmptySearchListener {

	final ActivityReservationAdd addActivity;

	AddMapSearchCallback(ActivityReservationAdd addActivity) {
		this.addActivity = addActivity;
	}

	@Override
	public void onGetAddrResult(MKAddrInfo results, int iError) {
		// A failed or empty search changes nothing, so the earlier field text and coordinates
		// remain.
		if (iError != 0 || results == null) {
			return;
		}

		// With destSearching false the result is read as a reverse lookup: the first POI's address
		// and name fill the pickup field, or an empty string if there is none.
		if (!addActivity.destSearching) {

			String detail = "";
			if (results.poiList != null && results.poiList.size() > 0) {
				MKPoiInfo poiInfo = results.poiList.get(0);
				detail += poiInfo.address + " " + poiInfo.name;
			}
			addActivity.fromSearching = true;
			addActivity.fromAddressEdit.setText(detail);

			addActivity.hideFromResult();
			return;
		}

		addActivity.fromResultList.setVisibility(View.GONE);
		// Coordinates are stored only while submitting; otherwise a geocode result only hides the
		// list.
		if (addActivity.submitting) {
			// Microdegrees to degrees, e.g. a latitude E6 of 39915000 gives 39.915.
			addActivity.latitude = results.geoPt.getLatitudeE6() / 1e6;
			addActivity.longitude = results.geoPt.getLongitudeE6() / 1e6;
			addActivity.latitude = TagUtils
					.formatDecimal(addActivity.latitude);
			addActivity.longitude = TagUtils
					.formatDecimal(addActivity.longitude);

			Log.i("TAXI_PASSENGER", "" + addActivity.latitude + ", "
					+ addActivity.longitude);

		}
	}

	@Override
	public void onGetSuggestionResult(MKSuggestionResult res, int error) {
		// pendingNote selects the field and list this result belongs to; any value other than from
		// or to ignores the result.
		if (addActivity.pendingNote.equals("from")) {
			// A blank pickup field drops the result before any error is reported.
			if (addActivity.fromAddressEdit.getText() == null
					|| addActivity.fromAddressEdit.getText().toString()
							.trim().equals("")) {
				return;
			}

			if (error != 0 || res == null) {
				addActivity.showFromNotFound();
				return;
			}

			int nSuggestionNum = res.getSuggestionNum();
			String strInfo = "";
			strInfo += ("共有 " + nSuggestionNum + " 个结果\n\n");
			String[] entries = new String[nSuggestionNum];

			// Each entry is city, a space, then key; the click listeners split on that space to
			// geocode the chosen entry.
			for (int i = 0; i < nSuggestionNum; i++) {
				strInfo += res.getSuggestion(i).city + " "
						+ res.getSuggestion(i).key + "\n";
				entries[i] = res.getSuggestion(i).city + " "
						+ res.getSuggestion(i).key;
			}
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(
					addActivity, R.layout.suggestion_list_item, entries);
			addActivity.fromResultList.setAdapter(adapter);
			addActivity.fromResultList
					.setOnItemClickListener(new AddFromSuggestionClickListener(
							this, entries));
			addActivity.fromResultList.setVisibility(View.VISIBLE);

			addActivity.hideFromResult();
			Log.i("TAXI_PASSENGER", strInfo);
		} else if (addActivity.pendingNote.equals("to")) {
			if (addActivity.destinationEdit.getText() == null
					|| addActivity.destinationEdit.getText().toString()
							.trim().equals("")) {
				return;
			}

			if (error != 0 || res == null) {
				addActivity.showDestNotFound();
				return;
			}

			int nSuggestionNum = res.getSuggestionNum();
			String strInfo = "";
			strInfo += ("共有 " + nSuggestionNum + " 个结果\n\n");
			String[] entries = new String[nSuggestionNum];

			for (int i = 0; i < nSuggestionNum; i++) {
				strInfo += res.getSuggestion(i).city + " "
						+ res.getSuggestion(i).key + "\n";
				entries[i] = res.getSuggestion(i).city + " "
						+ res.getSuggestion(i).key;
			}
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(
					addActivity, R.layout.suggestion_list_item, entries);
			addActivity.destResultList.setAdapter(adapter);
			addActivity.destResultList
					.setOnItemClickListener(new AddToSuggestionClickListener(
							this, entries));
			addActivity.destResultList.setVisibility(View.VISIBLE);

			addActivity.hideDestResult();
			Log.i("TAXI_PASSENGER", strInfo);
		}

	}

}
