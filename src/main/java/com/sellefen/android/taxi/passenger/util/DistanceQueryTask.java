/*
 * Fetches a driver's current position from a server on a worker thread and reports it to the
 * launching activity's handler as a Message. The constructor resolves the activity and application
 * from the given context. run() builds a GET URL from a string resource plus the driver and
 * passenger ids and parses a "lat,lng" reply. It always posts one message: what 8 on failure, or
 * what 7 with both coordinates in a Bundle on success.
 */
package com.sellefen.android.taxi.passenger.util;

import android.content.Context;
import android.os.Bundle;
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

public class DistanceQueryTask implements AppConstants, Runnable{

	Context context;
	Activity01 activity;
	MyApp app;
	int driverId;
	double latitude, longitude;
	/**
	 * The context must be an Activity01 whose application is a MyApp, or the casts below throw
	 * ClassCastException.
	 */
	public DistanceQueryTask(Context context, int driverId, double latitude,
			double longitude) {
		super();
		this.context = context;
		activity = ((Activity01)this.context);
		app = (MyApp) activity.getApplication();
		this.driverId = driverId;
		this.latitude = latitude;
		this.longitude = longitude;
		Log.d("TAXI_PASSENGER", "Thread QueryDistanceTask started...");
	}

	@Override
	public void run(){
		// An interrupted thread skips the query entirely and posts nothing.
		if(!Thread.currentThread().isInterrupted()){
			HttpClient httpclient = new DefaultHttpClient();
			String url = context.getResources().getString(R.string.query_driver_location_url);
			url += "?driver_id=" + driverId;
			url += "&passenger_id=" + app.getPassengerId();
			Log.d("TAXI_PASSENGER", "url:" + url);
			HttpGet httpGet = new HttpGet(url);
			String response;
			Message message = new Message();
			// 8: query failed, 7: driver location received
			message.what = 8;
			try {
				response = httpclient.execute(httpGet, new BasicResponseHandler());
				Log.d("TAXI_PASSENGER", "response text:" + response);
		        // The literal body "error" means failure. Any other body is split on commas, so
		        // "39.9,116.4" gives two parts, while a reply with one or three parts leaves what
		        // at 8 with no data.
		        if((response != null) && !response.equals("error")){
		    		String coordinates[] = response.trim().split(",");    		
		    		if((coordinates != null) && (coordinates.length == 2)){  
		    			message.what = 7;
		    			Bundle data = new Bundle();
		    			data.putDouble("driver_current_lati", Double.parseDouble(coordinates[0]));
		    			data.putDouble("driver_current_longi", Double.parseDouble(coordinates[1]));
		    			message.setData(data);
		    		}
		        }
		    } catch (ClientProtocolException e) {
			    e.printStackTrace();
		    } catch (IOException e) {
			    e.printStackTrace();
		    } finally {
	    		// Posting in finally means the handler hears back after HTTP or I/O failures too,
	    		// carrying the failure code.
	    		activity.getHandler().sendMessage(message);
		    }		
		}
	}
}
