/*
 * Cancels the current order on a worker thread. It builds a GET query from the order id and
 * passenger id held in MyApp, plus the stored order type and phone values, and sends it. It then
 * reports the outcome to ActivityCancelOrder's handler as a status code. The constructor must
 * receive an ActivityCancelOrder as its context, because it casts it to reach both the application
 * state and the handler.
 */
package com.sellefen.android.taxi.passenger.util;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.sellefen.android.taxi.passenger.R;
import com.sellefen.android.taxi.passenger.activity.ActivityCancelOrder;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Cancel order Thread.
 */
public class CancelOrderTask implements Runnable, AppConstants {

	Context context;
	MyApp app;
	ActivityCancelOrder activity;

	/**
	 * The constructor of CancelOrderTask Thread.
	 * 
	 * @param context
	 *            The context of ActivityCancelOrder.
	 */
	public CancelOrderTask(Context context) {
		this.context = context;
		// A context of any other type throws ClassCastException here, before the task can run.
		this.activity = (ActivityCancelOrder) this.context;
		app = (MyApp) this.activity.getApplication();
		Log.d("TAXI_PASSENGER", "Thread CancelOrderTask started...");
	}

	@Override
	public void run() {
		// Returns without sending any message, so the activity gets no reply if the thread was
		// already interrupted.
		if (Thread.currentThread().isInterrupted()) {
			return;
		}

		HttpClient httpClient = new DefaultHttpClient();

		String url = context.getResources().getString(R.string.cancel_order_url);

		url += "?order_id=" + app.getOrderId() + "&passenger_id=" + app.getPassengerId() + "&action=cancel"
				+ "&type=" + app.getOrderTypeAndDrivers()[0] + "&phone_num=" + app.getOrderTypeAndDrivers()[1];

		// Cleared only after both array elements have been read into the URL, so the stored order
		// type and phone are used once per cancel attempt.
		app.setOrderTypeAndDrivers(null);

		Log.d("TAXI_PASSENGER", "url:" + url);
		HttpGet httpGet = new HttpGet(url);

		Message msg = new Message();
		// 201: error, 202: success, 204: exception
		msg.what = 201;
		try {
			ResponseHandler<String> responseHandler = new BasicResponseHandler();
			String responseText = httpClient.execute(httpGet, responseHandler);
			Log.d("TAXI_PASSENGER", "response text:" + responseText);
			if (responseText != null) {
				responseText = responseText.trim();
				if (responseText.equals("ok")) {
					msg.what = 202;
				} else if (responseText.equals("error")) {
					msg.what = 201;
				}
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			msg.what = 204;
		} catch (IOException e) {
			e.printStackTrace();
			msg.what = 204;
		} catch (Exception e) {
			e.printStackTrace();
			msg.what = 204;
		} finally {
			// Runs on every path, so the activity always gets exactly one message, including after
			// an exception.
			activity.getHandler().sendMessage(msg);
		}
	}
}
