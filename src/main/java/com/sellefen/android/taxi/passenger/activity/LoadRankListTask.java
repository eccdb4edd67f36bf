/*
 * Downloads the driver ranking on a background thread and refills ActivityRankList.rankList with
 * one DriverInfo per JSON object. doInBackground delegates to loadRankList. loadRankList builds
 * the query from the current Passenger, posts it, parses the JSON array and, in its finally block,
 * sends one Message to the activity's handler. That message carries what 701 after a full parse
 * and 703 otherwise. The returned ArrayList is always null, so the activity reads rankList once
 * the message arrives.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.os.AsyncTask;
import android.os.Message;
import android.util.Log;

import com.sellefen.android.taxi.passenger.R;
import com.sellefen.android.taxi.passenger.model.DriverInfo;
import com.sellefen.android.taxi.passenger.model.Passenger;
import com.sellefen.android.taxi.passenger.util.HttpUtil;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

class LoadRankListTask extends AsyncTask<Void, Integer, ArrayList> {

	final ActivityRankList activity;

	LoadRankListTask(ActivityRankList activity) {
		this.activity = activity;
	}

	protected ArrayList loadRankList(Void... params) {
		// Replaced before the request, so a failed load leaves an empty list, or only the entries
		// parsed before the failing element.
		activity.rankList = null;
		activity.rankList = new ArrayList<DriverInfo>();
		HttpClient client = new DefaultHttpClient();
		Passenger passenger = activity.app.getCurrentPassenger();
		String url = activity.getResources().getString(R.string.rank_list_url);
		// The password is sent as stored in the Passenger, with no further Md5 pass.
		// RegisterSubmitClickListener stores an Md5.md5 value there.
		url = url + "?phone_num=" + passenger.getPhoneNum() + "&password="
				+ passenger.getPassword() + "&memberType=p";
		Log.d("TAXI_PASSENGER", "url:" + url.replaceAll("password=[^&]*", "password=***"));
		HttpPost request = HttpUtil.postQuery(url);
		Message msg = new Message();
		// Stays 703 for every early return and exception; only a completed loop sets 701.
		msg.what = 703;
		try {
			String responseTxt = client.execute(request, new BasicResponseHandler());
			Log.d("TAXI_PASSENGER", "response text:" + responseTxt);
			if (responseTxt == null) {
				return null;
			}
			responseTxt = responseTxt.trim();
			// error and forbidden arrive as plain text and are treated as failure before JSON
			// parsing.
			if (responseTxt.equals("error") || responseTxt.equals("forbidden")) {
				return null;
			}
			JSONArray driverArray = new JSONArray(responseTxt);
			for (int i = 0; driverArray != null && driverArray.length() > 0
					&& i < driverArray.length(); i++) {
				JSONObject driverJson = (JSONObject) driverArray.opt(i);
				DriverInfo info = new DriverInfo();

				// id, realName, username and sucOrderCount are required: a missing key makes
				// getString throw, which ends the load with 703.
				String id = driverJson.getString("id");
				String realName = driverJson.getString("realName");
				String phoneNum = driverJson.getString("username");
				String sucOrderCount = driverJson.getString("sucOrderCount");
				// DriverInfo fields carry ranking data. The success order count goes into
				// vehicleType and the username into vehicleNo; setDriverId is called twice with
				// the same id.
				info.setDriverId(id);
				info.setRealName(realName);
				info.setVehicleType(sucOrderCount);
				info.setDriverId(id);
				info.setVehicleNo(phoneNum);
				// The three counters are optional and stored as strings, so a goodCount of 12
				// becomes "12". An absent key leaves that DriverInfo field unset.
				if (driverJson.has("goodCount")) {
					info.setGoodCount(driverJson.getInt("goodCount") + "");
				}
				if (driverJson.has("badCount")) {
					info.setBadCount(driverJson.getInt("badCount") + "");
				}
				if (driverJson.has("missCount")) {
					info.setMissCount(driverJson.getInt("missCount") + "");
				}

				// When present, gender is read as a boolean and stored through setAvailable.
				if (driverJson.has("gender")) {
					info.setAvailable(driverJson.getBoolean("gender"));
				}

				activity.rankList.add(info);

			}
			msg.what = 701;
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// Sends the message on every path, including the returns inside try and the catch
			// blocks.
			activity.handler.sendMessage(msg);
		}
		return null;
	}

	@Override
	protected void onPostExecute(ArrayList result) {
		postResult(result);
	}

	protected void postResult(ArrayList result) {
		super.onPostExecute(result);
	}

	@Override
	@SuppressWarnings("unchecked")
	protected ArrayList doInBackground(Void... params) {
		return loadRankList(params);
	}

}
