/*
 * Background job for the reservation detail screen. It posts the passenger id, phone number, MD5
 * of the stored password field and the reservation order id. On any reply other than "error" it
 * sends message 9001 to the activity's handler; failures are only printed.
 */
package com.sellefen.android.taxi.passenger.util;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.sellefen.android.taxi.passenger.R;
import com.sellefen.android.taxi.passenger.activity.ActivityReservationDetail;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;

public class TaskCancelHasKnown implements AppConstants, Runnable {
	private Context context;
	private ActivityReservationDetail  activity;
	private MyApp app;
	private int reservationOrderId;
	/**
	 * The context must be an ActivityReservationDetail, or the cast throws. The handler that
	 * activity provides receives the result.
	 */
	public TaskCancelHasKnown(Context context,int reservationOrderId){
		this.context = context;
		this.activity = (ActivityReservationDetail) this.context;
		this.app = (MyApp) activity.getApplication();
		this.reservationOrderId = reservationOrderId;
		Log.d("TAXI_PASSENGER", "Thread TaskCancelHasKnown started...");
	}
	
	@Override
	public void run() {
		// Interruption is checked once, before the request, not during it.
		if(!Thread.currentThread().isInterrupted()){
			HttpClient httpClient = new DefaultHttpClient();
			String baseUrl = context.getResources().getString(R.string.reservation_request_cancel_has_known_url);
			baseUrl+= "?passenger_id="+app.getPassengerId();
			baseUrl+="&phone_num="+app.getContactFields()[1]+"&password="+Md5.md5(app.getContactFields()[2]);
			baseUrl+="&reservation_order_id="+reservationOrderId;
			// The log masks the password value, e.g. "password=abc&x=1" is logged as
			// "password=***&x=1".
			Log.d("TAXI_PASSENGER", "Url:" +baseUrl.replaceAll("password=[^&]*", "password=***"));
			HttpPost post = HttpUtil.postQuery(baseUrl);
			try{
				String result = httpClient.execute(post, new BasicResponseHandler());
				Log.d("TAXI_PASSENGER", "response text:" + result);
				if (result != null && !result.trim().equals("error")) {
				  Message msg = new Message();
				  msg.what = 9001;
				  activity.getHandler().sendMessage(msg);
				}
			}catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
