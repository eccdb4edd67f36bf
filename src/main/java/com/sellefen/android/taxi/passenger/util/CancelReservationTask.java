/*
 * Cancels a reservation order on a worker thread. It joins the passenger id, the given reservation
 * id, the stored phone number (MyApp contact field 1) and the MD5 of the stored password (contact
 * field 2) into a query. It sends that as a POST built by HttpUtil.postQuery and posts a status
 * code to ActivityReservationCancel's handler.
 */
package com.sellefen.android.taxi.passenger.util;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.sellefen.android.taxi.passenger.R;
import com.sellefen.android.taxi.passenger.activity.ActivityReservationCancel;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;

public class CancelReservationTask implements Runnable, AppConstants {
	private Context context;
	private ActivityReservationCancel activity;
	private MyApp app;
	private int reservationOrderId;

	/**
	 * The context must be an ActivityReservationCancel; it supplies both the MyApp instance and
	 * the handler used in run.
	 */
	public CancelReservationTask(Context context, int reservationOrderId) {
		this.context = context;
		this.reservationOrderId = reservationOrderId;
		this.activity = (ActivityReservationCancel) this.context;
		app = (MyApp) this.activity.getApplication();
		Log.d("TAXI_PASSENGER", "Thread CancelReservationTask started...");
	}

	@Override
	public void run() {
		if (Thread.currentThread().isInterrupted()) {
			return;
		}

		HttpClient httpClient = new DefaultHttpClient();

		String url = context.getResources().getString(R.string.cancel_reservation_order_url);

		url += "?passenger_id=" + app.getPassengerId() + "&reservation_order_id=" + reservationOrderId
				+ "&phone_num=" + app.getContactFields()[1] + "&password=" + Md5.md5(app.getContactFields()[2]);

		// The regex replaces everything after password= up to the next &, so the hash is not
		// written to the log.
		Log.d("TAXI_PASSENGER", "url:" + url.replaceAll("password=[^&]*", "password=***"));
		HttpPost httpPost = HttpUtil.postQuery(url);

		Message msg = new Message();
		// 2101: success, 2102: error, 2103: exception
		msg.what = 2102;
		try {
			ResponseHandler<String> responseHandler = new BasicResponseHandler();
			String responseText = httpClient.execute(httpPost, responseHandler);
			Log.d("TAXI_PASSENGER", "response text:" + responseText);
			if (responseText != null) {
				responseText = responseText.trim();
				if (responseText.equals("ok")) {
					msg.what = 2101;
				}
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			msg.what = 2103;
		} catch (IOException e) {
			e.printStackTrace();
			msg.what = 2103;
		} catch (Exception e) {
			e.printStackTrace();
			msg.what = 2103;
		} finally {
			// Sent from finally, so success, failure and exception each produce one message.
			activity.getHandler().sendMessage(msg);
		}
	}
}
