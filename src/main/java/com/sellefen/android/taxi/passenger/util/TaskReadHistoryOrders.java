/*
 * Loads the passenger's history orders for ActivityHistoryOrders. The constructor clears the
 * stored list, and run posts the credentials and parses a JSON array reply into the application's
 * history list. It always reports back to the activity's handler, with message 9 on success and 10
 * otherwise.
 */
package com.sellefen.android.taxi.passenger.util;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.sellefen.android.taxi.passenger.R;
import com.sellefen.android.taxi.passenger.activity.ActivityHistoryOrders;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;

public class TaskReadHistoryOrders implements AppConstants, Runnable {
	Context context;
	MyApp app;
	ActivityHistoryOrders activity;

	public TaskReadHistoryOrders(Context context) {
		this.context = context;
		activity = (ActivityHistoryOrders) this.context;
		app = (MyApp) activity.getApplication();
		Log.d("TAXI_PASSENGER", "Thread ReadHistoryOrderTask started...");
		// Clearing here means the list reads as null, not as the previous result, until a
		// successful run stores a new one.
		app.setHistoryList(null);
	}

	@Override
	public void run() {
		if (!Thread.currentThread().isInterrupted()) {
			HttpClient httpClient = new DefaultHttpClient();
			String baseUrl = context.getResources().getString(R.string.history_order_url);

			baseUrl += "?passenger_id=" + app.getPassengerId();
			baseUrl += "&phone_num=" + app.getContactFields()[1] + "&password=" + Md5.md5(app.getContactFields()[2]);
			Log.d("TAXI_PASSENGER", "Url:" + baseUrl.replaceAll("password=[^&]*", "password=***"));
			HttpPost httpPost = HttpUtil.postQuery(baseUrl);
			Message msg = new Message();
			// 10 is the default outcome; only a successfully parsed array switches it to 9.
			msg.what = 10;
			try {
				String result = httpClient.execute(httpPost, new BasicResponseHandler());
				Log.d("TAXI_PASSENGER", "response text:" + result);
				if (result != null && !result.trim().equals("error")) {
					try {
						// A reply that is not a JSON array, e.g. "{}" or an empty string, throws
						// JSONException and leaves the message at 10.
						app.setHistoryList(new JSONArray(result));
						msg.what = 9;
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// Sending from finally reports back even after a network failure or unchecked
				// exception. Nothing is sent if the thread was interrupted before the request.
				activity.getHandler().sendMessage(msg);
			}
		}
	}
}
