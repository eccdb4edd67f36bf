/*
 * Polls the new-reservation-hint url for Activity01 with the passenger's credentials, selected
 * order types and latest location. It then parses a two-field reply into application flags. Each
 * field equal to "1" sets its flag, and message 500 goes to the activity's handler when either
 * field does.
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
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;

public class TaskChkNewReservationHint implements AppConstants, Runnable {
	private Context context;
	private Activity01 activity;
	private MyApp app;

	public TaskChkNewReservationHint(Context context) {
		this.context = context;
		// The context must be an Activity01, or the cast throws.
		this.activity = (Activity01) this.context;
		this.app = (MyApp) activity.getApplication();
		Log.d("TAXI_PASSENGER", "Thread TaskChkNewReservationHint started...");
	}

	@Override
	public void run() {
		if (!Thread.currentThread().isInterrupted()) {
			HttpClient httpClient = new DefaultHttpClient();
			String baseUrl = context.getResources().getString(R.string.chk_new_reservation_hint_url);
			baseUrl += "?passenger_id=" + app.getPassengerId();
			baseUrl += "&phone_num=" + app.getContactFields()[1] + "&password=" + Md5.md5(app.getContactFields()[2]);
			baseUrl += "&type=" + app.getSelectedOrderTypes();
			// Index 1 of the latest location is sent as lati and index 0 as longi.
			baseUrl += "&lati=" + app.getLatestLocation()[1] + "&longi=" + app.getLatestLocation()[0];
			Log.d("TAXI_PASSENGER", "Url:" + baseUrl.replaceAll("password=[^&]*", "password=***"));
			HttpPost post = HttpUtil.postQuery(baseUrl);

			try {
				String result = httpClient.execute(post, new BasicResponseHandler());
				Log.d("TAXI_PASSENGER", "response text:" + result);
				if (result != null && !result.trim().equals("error")) {
					// Example: "1,0" sets only hasNewApplications and sends 500, and "0,0" changes
					// nothing and sends nothing. A reply with any other number of fields, such as
					// "1" or "1,0,1", is ignored.
					String[] hints = result.split(",");
					if (hints.length == 2) {
						if (hints[0].trim().equals("1")) {
							// Flags are only ever set to true here; nothing in this task clears
							// them.
							app.setHasNewApplications(true);
							Log.i("TAXI_PASSENGER", "-----------------我发布的约台有新申请------------");
						}
						if (hints[1].trim().equals("1")) {
							
							app.setHasNewReplies(true);
							Log.i("TAXI_PASSENGER", "-----------------我申请的约台有新回复------------");
						}
						if(hints[0].trim().equals("1")||hints[1].trim().equals("1")){
							Message msg = new Message();
							msg.what = 500 ;
							activity.getHandler().sendMessage(msg);
						}

					}
				}
			} catch (ClientProtocolException e) {
				// Failures are printed only, and the flags keep whatever values they had.
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

}
