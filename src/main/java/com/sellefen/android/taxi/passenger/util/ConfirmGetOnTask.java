/*
 * Reports from a worker thread whether the passenger confirmed boarding for the current order,
 * sending the passenger id, order id and confirmation flag as a GET query. It sends no message
 * back to any screen. The server reply is only logged, and every failure is swallowed after its
 * stack trace is printed.
 */
package com.sellefen.android.taxi.passenger.util;

import android.content.Context;
import android.util.Log;

import com.sellefen.android.taxi.passenger.R;
import com.sellefen.android.taxi.passenger.activity.ActivityConfirmGetOn;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;

public class ConfirmGetOnTask implements Runnable, AppConstants {
	Context context;
	MyApp app;
	ActivityConfirmGetOn activity;
	private boolean confirmResult;

	/**
	 * The context must be an ActivityConfirmGetOn; it is used only to reach the MyApp instance.
	 */
	public ConfirmGetOnTask(Context context, boolean confirmResult) {
		this.context = context;
		this.activity = (ActivityConfirmGetOn) this.context;
		app = (MyApp) this.activity.getApplication();
		this.confirmResult = confirmResult;
		Log.d("TAXI_PASSENGER", "Thread ConfirmGetOnTask started...");
	}

	@Override
	public void run() {
		if (Thread.currentThread().isInterrupted()) {
			return;
		}

		HttpClient httpClient = new DefaultHttpClient();

		String url = context.getResources().getString(R.string.confirm_get_on_url);

		url += "?passenger_id=" + app.getPassengerId() + "&order_id="
				+ app.getOrderId() + "&confirm_result=" + (this.confirmResult ? "B" : "A");

		Log.d("TAXI_PASSENGER", "url:" + url);
		HttpGet httpGet = new HttpGet(url);

		try {
			ResponseHandler<String> responseHandler = new BasicResponseHandler();
			String responseText = httpClient.execute(httpGet, responseHandler);
			Log.d("TAXI_PASSENGER", "response text:" + responseText);
			if (responseText != null) {
				responseText = responseText.trim();
				if (responseText.equals("ok")) {
					Log.d("TAXI_PASSENGER", "confirm_get_on_online_suc");
				}
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
