/*
 * Deletes the reservation order shown by OrderDetail, off the UI thread, and reports the outcome
 * to OrderDetail's handler rather than through the task result. doInBackground builds a POST to
 * the configured URL. The URL carries the current passenger's phone number, password and the order
 * id. The trimmed reply is then mapped to a message code. Exactly one message is sent per run,
 * from the finally block, whether the request succeeds, fails or throws.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.os.AsyncTask;
import android.os.Message;
import android.util.Log;

import com.sellefen.android.taxi.passenger.R;
import com.sellefen.android.taxi.passenger.model.Passenger;
import com.sellefen.android.taxi.passenger.util.HttpUtil;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 删除预约订单
 */
class DeleteReserveOrderTask extends AsyncTask<Void, String, ArrayList> {

	final OrderDetail orderDetail;

	DeleteReserveOrderTask(OrderDetail orderDetail) {
		this.orderDetail = orderDetail;
	}

	@Override
	protected ArrayList doInBackground(Void... params) {
		return deleteOrder(params);
	}

	protected ArrayList deleteOrder(Void... arg0) {

		HttpClient client = new DefaultHttpClient();
		String urlBase = orderDetail.getResources().getString(R.string.del_reserve_order_url);
		Passenger passenger = orderDetail.app.getCurrentPassenger();
		urlBase += "?phoneNum=" + passenger.getPhoneNum() + "&password="
				+ passenger.getPassword() + "&orderId="
				+ orderDetail.reservationOrder.getId();

		// Whatever follows password= up to the next & is replaced by ***, so the logged URL never
		// shows the password value.
		Log.d("TAXI_PASSENGER", "url:" + urlBase.replaceAll("password=[^&]*", "password=***"));
		HttpPost post = HttpUtil.postQuery(urlBase);
		Message message = new Message();
		// Starting from 703 means a network error, a null reply or any reply other than "ok" all
		// report 703.
		message.what = 703;
		try {
			String responseText = client.execute(post,
					new BasicResponseHandler());
			Log.d("TAXI_PASSENGER", "response text:" + responseText);

			if (responseText != null) {
				responseText = responseText.trim();
				// Only the exact text "ok" after trimming switches the code to 2; "error" and any
				// other text keep 703.
				if (responseText.equals("error")) {
					message.what = 703;
				} else if (responseText.equals("ok")) {
					message.what = 2;// 更新ui
				}
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Sending in finally means OrderDetail hears back even when execute throws, since the
			// catches only print the trace.
			orderDetail.handler.sendMessage(message);
		}
		return null;
	}

	/**
	 * The result is always null; OrderDetail learns the outcome only through the handler message.
	 */
	protected void onPostExecute(ArrayList result) {
		super.onPostExecute(result);

	}
}
