/*
 * Sends the chosen drivers for a new reservation to the server on a background thread. The outcome
 * reaches ActivityMyDriversPushing only through a Message to its handler. The URL carries contact
 * field 1, Md5.md5 of contact field 2, reserveDriversText and newReservationId, appended without
 * URL encoding. what is 701 when the trimmed reply is exactly ok, 702 when anything in the request
 * throws, and 703 for any other reply. The returned ArrayList is always null.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.os.AsyncTask;
import android.os.Message;
import android.util.Log;

import com.sellefen.android.taxi.passenger.R;
import com.sellefen.android.taxi.passenger.util.Md5;
import com.sellefen.android.taxi.passenger.util.HttpUtil;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;

class SetMyDriversPushTask extends AsyncTask<Void, Integer, ArrayList> {

	final ActivityMyDriversPushing activity;

	SetMyDriversPushTask(ActivityMyDriversPushing activity) {
		this.activity = activity;
	}

	protected ArrayList sendDriversPushRequest(Void... params) {
		HttpClient client = new DefaultHttpClient();
		String url = activity.getResources().getString(
				R.string.my_drivers_push_url);
		url = url + "?phone_num=" + activity.app.getContactFields()[1] + "&password="
				+ Md5.md5(activity.app.getContactFields()[2]) + "&reserve_drivers="
				+ activity.reserveDriversText + "&reservation_id="
				+ activity.newReservationId;
		Log.d("TAXI_PASSENGER", "url:" + url.replaceAll("password=[^&]*", "password=***"));
		HttpPost request = HttpUtil.postQuery(url);
		Message msg = new Message();
		msg.what = 703;
		try {
			String responseTxt = client.execute(request, new BasicResponseHandler());
			Log.d("TAXI_PASSENGER", "response text:" + responseTxt);
			// A null reply, or any text other than ok, leaves 703, which keeps server refusals
			// apart from thrown failures.
			if (responseTxt != null && responseTxt.trim().equals("ok")) {
				msg.what = 701;
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			msg.what = 702;
		} catch (IOException e) {
			msg.what = 702;
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			msg.what = 702;
		} finally {
			// Sent from the background thread in every case, so the handler receives one message
			// per run.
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
		return sendDriversPushRequest(params);
	}

}
