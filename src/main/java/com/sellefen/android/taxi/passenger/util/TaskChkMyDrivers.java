/*
 * Background check for the reservation screen. It posts the passenger id, phone number and MD5 of
 * the stored password to the my-drivers url. It sends message 50 to the activity's handler only
 * when the trimmed reply is exactly "ok"; any other reply or failure sends nothing.
 */
package com.sellefen.android.taxi.passenger.util;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.sellefen.android.taxi.passenger.R;
import com.sellefen.android.taxi.passenger.activity.ActivityReservation;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;

public class TaskChkMyDrivers implements AppConstants, Runnable {
	Context context;
	MyApp app;
	ActivityReservation activity;

	/**
	 * Casting the context to ActivityReservation throws for any other kind of context.
	 */
	public TaskChkMyDrivers(Context context) {
		this.context = context;
		activity = (ActivityReservation) this.context;
		app = (MyApp) activity.getApplication();
		Log.d("TAXI_PASSENGER", "Thread TaskChkMyDrivers started...");
	}

	@Override
	public void run() {
		if (!Thread.currentThread().isInterrupted()) {
			HttpClient httpClient = new DefaultHttpClient();
			String baseUrl = context.getResources().getString(R.string.chk_my_drivers_url);
			baseUrl += "?passenger_id=" + app.getPassengerId();
			baseUrl += "&phone_num=" + app.getContactFields()[1] + "&password=" + Md5.md5(app.getContactFields()[2]);
			Log.d("TAXI_PASSENGER", "url:" + baseUrl.replaceAll("password=[^&]*", "password=***"));
			// The query, credentials included, travels in the form body built by postQuery.
			HttpPost request = HttpUtil.postQuery(baseUrl);
			try {
				// BasicResponseHandler throws for status codes of 300 and above, which lands in
				// the ClientProtocolException catch.
				String result = httpClient.execute(request, new BasicResponseHandler());
				Log.d("TAXI_PASSENGER", "response text:" + result);
				if(result!=null && result.trim().equals("ok")){
					
					Message msg = new Message();
					msg.what = 50 ;
					activity.getHandler().sendMessage(msg);
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

}
