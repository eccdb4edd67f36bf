/*
 * Polls the server once to learn whether the driver cancelled the current order. It posts message
 * 18 to Activity01's handler only when the trimmed reply is "C" and MyApp's order status is 3.
 * Nothing is sent otherwise, including after a caught network failure, so the caller gets no
 * signal for "not cancelled". The order id, passenger id, order status and checking flag all come
 * from the shared MyApp instance.
 */
package com.sellefen.android.taxi.passenger.util;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.sellefen.android.taxi.passenger.R;
import com.sellefen.android.taxi.passenger.activity.Activity01;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;

public class QueryIfDriverCanceledOrderTask implements AppConstants,
		Runnable {
	Context context;
	MyApp app;
	Activity01 activity;

	public QueryIfDriverCanceledOrderTask(Context context) {
		this.context = context;
		// The context must be an Activity01 whose application is a MyApp; any other type fails the
		// cast here.
		activity = (Activity01) this.context;
		app = (MyApp) (activity.getApplication());
		Log.d("TAXI_PASSENGER",
				"Thread QueryIfDriverCanceledOrderTask started...");
	}

	public void run() {
		if (!Thread.currentThread().isInterrupted()) {
			HttpClient httpClient = new DefaultHttpClient();
			String url = context.getResources().getString(
					R.string.query_if_driver_canceled_order_url);
			url += "?order_id=" + app.getOrderId();
			url += "&passenger_id=" + app.getPassengerId();

			Log.d("TAXI_PASSENGER", "url:" + url);
			HttpGet httpget = new HttpGet(url);
			// Create a response handler
			ResponseHandler<String> responseHandler = new BasicResponseHandler();

			String responseBody = "error";
			try {
				responseBody = httpClient.execute(httpget, responseHandler);
				Log.d("TAXI_PASSENGER", "response text:"
						+ responseBody);

				// This runs only after a body arrived; an IOException from execute leaves the
				// checking flag unchanged.
				app.setCheckingUpdate(false);
				// Bodies reading "error" or "forbidden" after trimming are ignored, so surrounding
				// whitespace does not matter.
				if (!(responseBody == null
						|| responseBody.trim().equals("error")
						|| responseBody.trim().equals("forbidden") || responseBody == null)) {
					responseBody = responseBody.trim();
					// 司机取消派单
					if (responseBody.trim().equals("C")
							&& app.getOrderStatus() == 3) {
						Message msg = new Message();
						msg.what = 18;
						activity.getHandler().sendMessage(msg);
					}
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
	}
}
