/*
 * Fetches system settings for the current passenger and sends the credentials in the query string.
 * The JSON reply is copied into MyApp's service passenger, its navigation URL and the current
 * passenger's VIP flag. A result code is then posted to Activity01's handler. The constructor
 * needs the context to be an Activity01 whose Application is MyApp.
 */
package com.sellefen.android.taxi.passenger.task;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Message;
import android.util.Log;

import com.sellefen.android.taxi.passenger.R;
import com.sellefen.android.taxi.passenger.activity.Activity01;
import com.sellefen.android.taxi.passenger.model.Passenger;
import com.sellefen.android.taxi.passenger.util.AppConstants;
import com.sellefen.android.taxi.passenger.util.MyApp;
import com.sellefen.android.taxi.passenger.util.HttpUtil;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class GetSysInfoTask  implements AppConstants, Runnable{
	Context context;
	Activity01 activity;
	MyApp app;
	
	public GetSysInfoTask(Context context) {
		this.context = context;
		this.activity = (Activity01)context;
		this.app = (MyApp)((Activity)this.context).getApplication();
		Log.d("TAXI_PASSENGER","Thread GetSysInfoTask started...");
	}


@Override
  	public void run() {
		
	 	if(!Thread.currentThread().isInterrupted()) {
	    
	    	HttpClient httpClient = new DefaultHttpClient();
	    	String url;
	    	
	    	Resources res = context.getResources();
	    	url = res.getString(R.string.sys_info_url);
	    	// logged form of the request, without the credentials
	    	String logUrl = url;
	    	
	    	Passenger passenger = app.getCurrentPassenger();
	    	// Credentials are added only when the phone number is non-null; otherwise the bare URL
	    	// is requested.
	    	if(passenger.getPhoneNum() != null) {
	    		url = url + "?phoneNum=" + passenger.getPhoneNum() +"&password=" + passenger.getPassword();
	    	}
	    	
	    	Message msg = new Message();
		    // The code stays 7003 unless every step of JSON handling succeeds, and only then
		    // becomes 499.
		    msg.what = 7003;
		    	
		    try {
		    	HttpPost post = HttpUtil.postQuery(url);
		    	
			    Log.d("TAXI_PASSENGER","url:" + logUrl);
			    // BasicResponseHandler throws a ClientProtocolException subtype for a non-2xx
			    // status. That and any IOException are caught at the end, and then no message is
			    // posted at all.
			    String responseText = httpClient.execute(post, new BasicResponseHandler());
				Log.d("TAXI_PASSENGER","response text:" + responseText);
				if(responseText != null ) {
					responseText = responseText.trim();
					try {
						JSONObject sysInfo = new JSONObject(responseText);
						// The service passenger is read, changed field by field, and stored back
						// at the end. For example, {"passengerId":5,"isVip":true} sets its id to
						// 5, marks and saves the current passenger as VIP, and gives 499.
						Passenger servicePassenger = app.getServicePassenger();
						if(sysInfo.has("passengerId")) {
							servicePassenger.setId(sysInfo.getInt("passengerId"));
						}
						if(sysInfo.has("phoneNum")) {
							servicePassenger.setPhoneNum(sysInfo.getString("phoneNum"));
						}
						if(sysInfo.has("navigationUrl")) {
							String navigationUrl = sysInfo.getString("navigationUrl");
							System.out.println("navigationUrl:" + navigationUrl);
							app.setNavigationUrl(navigationUrl);
						}
						if(sysInfo.has("isVip")) {
							passenger.setVip(sysInfo.getBoolean("isVip"));
							// savePassenger runs right after the flag changes, so the saved copy
							// of the current passenger carries the new VIP value.
							app.savePassenger(passenger);
						}
						app.setServicePassenger(servicePassenger);
						msg.what = 499;
					}catch(Exception e) {
						e.printStackTrace();
					}finally {
						try {
							// Sent in a finally block, so a parse failure still reports 7003. The
							// send has its own try so that a handler failure cannot escape run.
							this.activity.getHandler().sendMessage(msg);
						} catch (Exception e) {
							// ignore
							e.printStackTrace();
						}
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
