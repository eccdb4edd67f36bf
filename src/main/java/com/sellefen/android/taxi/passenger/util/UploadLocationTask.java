/*
 * Background job that reports one location sample for the current passenger to the server as a GET
 * request. The coordinates are fixed at construction. run sends them once and only logs whether
 * the trimmed response is "ok", so callers get no result and failures are printed and dropped.
 */
package com.sellefen.android.taxi.passenger.util;

import android.content.Context;
import android.util.Log;

import com.sellefen.android.taxi.passenger.R;
import com.sellefen.android.taxi.passenger.service.ServiceBdLocation;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;

public class UploadLocationTask implements AppConstants, Runnable {
	private Context context = null;
	private MyApp app;
	private ServiceBdLocation locationService;
	double longitude;
	double latitude;

	public UploadLocationTask(Context context,double longi,double lati) {
		this.context = context;
		// The context must be a ServiceBdLocation, which also supplies the application used for
		// the passenger id.
		this.locationService = (ServiceBdLocation) this.context;
		app = (MyApp)locationService.getApplication();
		this.longitude = longi; 
		this.latitude = lati;
		Log.d("TAXI_PASSENGER", "Thread UploadLocationInfoTask started...");
	}

	@Override
	public void run() {
		boolean isInterrupted = Thread.currentThread().isInterrupted();
		if (!isInterrupted) {
			HttpClient client = new DefaultHttpClient();
			// Coordinates are appended with Double.toString, so 39.9 is sent as "39.9" but 0.0001
			// is sent as "1.0E-4".
			String serverUrl = context.getResources().getString(
					R.string.upload_location_url);
			// 拼接Get请求的参数
			String url = new StringBuilder(serverUrl)
			.append("?passenger_id=").append(app.getPassengerId())
			.append("&lati=").append(latitude)
			.append("&longi=").append(longitude)
			.toString();
			Log.d("TAXI_PASSENGER", "Url:" + url);
			HttpGet get = new HttpGet(url);
			try {
				String responseText = client.execute(get,
						new BasicResponseHandler());
				Log.d("TAXI_PASSENGER", "response text:" + responseText);
				
				if (null != responseText) {
					if (responseText.trim().equals("ok")) {
						Log.d("TAXI_PASSENGER", "upload location infomation success");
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
