/*
 * Asks the server for drivers near the passenger's current position and stores the JSON array in
 * the app with setDriverList. It then sends code 5 to Activity01's handler. Interruption is
 * checked before the request and again after storing. As a result, a thread interrupted
 * mid-request still updates the driver list but sends no message. Network and JSON failures are
 * only logged, and no message is sent for them.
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
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * @function 向服务器获取当前位置附近的司机的GPS信息
 * @category 需要两个参数：经度，纬度
 * @category 服务器返回的字符串是Json数组格式
 */
public class TaskReadDriverGPS implements AppConstants,Runnable{
	Context context;
	MyApp app;
	public TaskReadDriverGPS(Context context){
		this.context =context;
		// The context must be an Activity01, whose handler is told when new driver data arrives.
		app = (MyApp) ((Activity01) this.context).getApplication();
		Log.d("TAXI_PASSENGER", "Thread TaskReadDriverGPS started...");
	}
	@Override
	public void run() {
		if (!Thread.currentThread().isInterrupted()) { // if thread not interrupted
			HttpClient httpClient = new DefaultHttpClient();
			String urlString = context.getResources().getString(R.string.driver_gps_url);
			// Converts E6 integer coordinates to decimal degrees, so 116397400 becomes 116.3974.
			double longtitude = app.getCurrentGeoPoint().getLongitudeE6()/1e6;
			double latitude = app.getCurrentGeoPoint().getLatitudeE6()/1e6;
			urlString += "?longtitude="+longtitude+"&latitude="+latitude;
			Log.d("TAXI_PASSENGER","DriverGPSUrl:"+urlString);
			HttpGet httpGet = new HttpGet(urlString);
			try {
				BasicResponseHandler basicHandler = new BasicResponseHandler();
				String responseText = httpClient.execute(httpGet,basicHandler);
				Log.d("TAXI_PASSENGER","response text:"+responseText);
				if (responseText != null) {
					try {
						JSONArray jsonArray =new JSONArray(responseText);
						// Stored before the interrupt check; TaskNewOrder later reads
						// app.getDriverList() to collect driver phone numbers.
						app.setDriverList(jsonArray);
						if (Thread.currentThread().isInterrupted()) { // if thread interrupted
							Log.d("TAXI_PASSENGER","thread isInterrupted, return");
							return;
						}
						Message msg = new Message();
						Log.d("TAXI_PASSENGER","myApp.setGPSJson(jsonArray)");
						// Code 5 is sent only after the list is stored, so the handler can read
						// the new drivers from the app.
						msg.what = 5;
						((Activity01) context).getHandler().sendMessage(msg);
					} catch (JSONException e) {
						e.printStackTrace();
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
