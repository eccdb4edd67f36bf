/*
 * Removes one driver from the current passenger's collected list. It posts the passenger's phone
 * number and password together with the driver id as form fields. The trimmed text reply is mapped
 * to a message code and sent to ActivityCollectList's handler. The context must be an Activity
 * whose Application is MyApp, and run needs that Activity to be an ActivityCollectList.
 */
package com.sellefen.android.taxi.passenger.task;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Message;
import android.util.Log;

import com.sellefen.android.taxi.passenger.R;
import com.sellefen.android.taxi.passenger.activity.ActivityCollectList;
import com.sellefen.android.taxi.passenger.model.DriverInfo;
import com.sellefen.android.taxi.passenger.model.Passenger;
import com.sellefen.android.taxi.passenger.util.AppConstants;
import com.sellefen.android.taxi.passenger.util.HttpUtil;
import com.sellefen.android.taxi.passenger.util.MyApp;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.impl.client.DefaultHttpClient;

public class DeleteCollectTask implements AppConstants, Runnable{
	  Context context;
	  Activity activity;
	  MyApp app;
	  private DriverInfo driverInfo;
	  
	  public DeleteCollectTask(Context context, final DriverInfo driver) {
	    this.context = context;
	    // These casts throw ClassCastException if the context is not an Activity with a MyApp
	    // application.
	    this.app = (MyApp)((Activity)context).getApplication();
	    this.activity = (Activity)context;
	    this.driverInfo = driver;
	    Log.d("TAXI_PASSENGER","Thread DeleteCollectTask started...");
	  }

	  @Override
	  public void run() {
		  
		 	// If the thread is already interrupted, nothing is sent and no message is posted.
		 	if(!Thread.currentThread().isInterrupted()) {
		    
		    	new DefaultHttpClient();
		    	String url;
		    	Resources res = context.getResources();
		    	url = res.getString(R.string.delete_collect_url);
		    	
		    	
		    	Message msg = new Message();
			    // 7003 is the default. A null reply, or text other than the three known words,
			    // reports the same code as "forbidden".
			    msg.what = 7003;
			    // The passenger is used without a null check, so a current passenger must already
			    // be set.
			    Passenger passenger = app.getCurrentPassenger();
				
			    Map<String,String>params = new HashMap<String,String>();  
			    params.put("phoneNum", passenger.getPhoneNum());
			    params.put("passwd", passenger.getPassword());
			    params.put("driverId", this.driverInfo.getDriverId() + "");
			    	
			    // printed form of the request, without the password
			    String fullUrl = url + "?phoneNum=" + passenger.getPhoneNum() + "&driverId=" + driverInfo.getDriverId();
			    System.out.println("url:" + fullUrl);
			    Log.d("TAXI_PASSENGER","url:" + url);
			    String responseText = HttpUtil.postForm(url, params, "utf-8");
			    
				Log.d("TAXI_PASSENGER","response text:" + responseText);
				// For example, a reply of " ok\n" trims to "ok" and gives 7001, and "login_error"
				// gives 7006.
				if(responseText != null ) {
					responseText = responseText.trim();
					if(responseText.equals("forbidden")) {
						msg.what = 7003;
					} else if(responseText.equals("login_error")){
						msg.what = 7006;
					}else if(responseText.equals("ok")){
						msg.what = 7001;
					}
				}
				((ActivityCollectList)this.activity).getHandler().sendMessage(msg);
			}
		}

		
	}
