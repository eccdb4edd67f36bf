/*
 * Tells the server that the passenger has seen a driver's acceptance of a reservation order, then
 * signals the reservation screen. The context must be an ActivityReservationDetail. run() posts
 * message 51 to its handler only when the trimmed reply is "ok"; any other reply or a network
 * failure leaves the screen without a message.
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

/*
 *  设置预约单司机已抢单，乘客已知晓
 */
public class DriverAcceptedKnownTask implements AppConstants, Runnable {
	Context context;
    ActivityReservationDetail activity;
	MyApp app;

	private int reservationOrderId;

	public DriverAcceptedKnownTask(Context context, int reservationOrderId) {
		this.context = context;
		// Throws ClassCastException when the context is any other activity.
		this.activity = (ActivityReservationDetail) context;
    	this.app = (MyApp) this.activity.getApplication();
		
		this.reservationOrderId = reservationOrderId;

		Log.d("TAXI_PASSENGER", "Thread TaskDriverAcceptedKnown started...");
	}

	@Override
	public void run() {
		// Interruption is checked only before the request is sent.
		if (!Thread.currentThread().isInterrupted()) {
			HttpClient httpClient = new DefaultHttpClient();

			String url = this.context.getResources().getString(R.string.driver_accepted_known_url);
			url =  url + "?passenger_id=" + this.app.getPassengerId();
			// Credentials are contact field 1 as the phone number and the MD5 of contact field 2.
			url =  url + "&phone_num=" + this.app.getContactFields()[1] + "&password=" + Md5.md5(this.app.getContactFields()[2]);
			url = url + "&reservation_order_id=" + this.reservationOrderId;
			Log.d("TAXI_PASSENGER", "url:" + url.replaceAll("password=[^&]*", "password=***"));

			HttpPost request = HttpUtil.postQuery(url);
			try {
				// STEP1 : 执行url请求, 返回response内容文本
				String response = httpClient.execute(request, new BasicResponseHandler());
				Log.d("TAXI_PASSENGER", "response text:" + response);

				if (response != null) {
					response = response.trim();
					// Replies other than exactly "ok" after trimming are ignored without notice.
					if (response.equals("ok")) {
						Message message = new Message();
						message.what = 51;
						activity.getHandler().sendMessage(message);
						
						Log.i("TAXI_PASSENGER", "-----已设置安安接单已读-----");
					}
				}
			} catch (ClientProtocolException e) {
				// Only protocol and I/O errors are caught here; other runtime exceptions leave
				// run() uncaught.
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
