/*
 * Fetches the drivers who signed up for OrderDetail's reservation order and appends them to
 * OrderDetail.signupList as Acceptance objects, on a background thread. The request carries the
 * passenger's phone number, password and order id. The trimmed reply is either a status word or
 * JSON of the form {"data":[...]}. One handler message then reports the result: 701 after parsing,
 * 708 for "no_data", 703 otherwise.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.os.AsyncTask;
import android.os.Message;
import android.util.Log;

import com.sellefen.android.taxi.passenger.R;
import com.sellefen.android.taxi.passenger.model.Acceptance;
import com.sellefen.android.taxi.passenger.model.Passenger;
import com.sellefen.android.taxi.passenger.util.HttpUtil;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 司机列表请求
 * 
 * 
 */
class DriverListLoadTask extends AsyncTask<Void, String, ArrayList> {
	final OrderDetail orderDetail;

	DriverListLoadTask(OrderDetail orderDetail) {
		super();
		this.orderDetail = orderDetail;
	}

	@Override
	protected ArrayList doInBackground(Void... params) {
		return loadDriverList(params);
	}

	protected ArrayList loadDriverList(Void... arg0) {
		// The list is created only when missing and is never cleared here, so each run appends to
		// whatever earlier runs left in it.
		if (orderDetail.signupList == null) {
			orderDetail.signupList = new ArrayList();
		}

		HttpClient client = new DefaultHttpClient();
		
		String urlBase = orderDetail.getResources().getString(R.string.reservaton_order_driver_list);
		Passenger passenger = orderDetail.app.getCurrentPassenger();
		urlBase += "?phoneNum=" + passenger.getPhoneNum() + "&password="
				+ passenger.getPassword() + "&orderId="
				+ orderDetail.reservationOrder.getId();

		// The password value is masked to *** before the URL is logged.
		Log.d("TAXI_PASSENGER", "url:" + urlBase.replaceAll("password=[^&]*", "password=***"));
		HttpPost post = HttpUtil.postQuery(urlBase);
		Message message = new Message();
		// 703 is the fallback for network failures, a null reply, "login_error" and "error".
		message.what = 703;
		try {
			String responseText = client.execute(post,
					new BasicResponseHandler());
			Log.d("TAXI_PASSENGER", "response text:" + responseText);

			if (responseText != null) {
				responseText = responseText.trim();
				if (responseText.equals("login_error")) {
					message.what = 703;
				} else if (responseText.equals("error")) {
					message.what = 703;
				} else if (responseText.equals("no_data")) {
					message.what = 708;
				} else {
					// 数据格式：{"data":[{...}, ...]}
					JSONObject json = new JSONObject(responseText);
					// A reply without a "data" array makes getJSONArray throw, and the catch
					// leaves the code at 703.
					JSONArray jsArray = json.getJSONArray("data");
					// For an empty array the loop adds nothing, yet the code still becomes 701.
					for (int i = 0; jsArray != null && jsArray.length() > 0
							&& i < jsArray.length(); i++) {
						// A non-object element throws ClassCastException; drivers added before it
						// stay in signupList while the message stays 703.
						JSONObject jsObj = (JSONObject) jsArray.opt(i);
						Acceptance acceptance = new Acceptance(jsObj);
						System.out.println("project:" + acceptance);
						System.out.println("list:"
								+ orderDetail.signupList);
						orderDetail.signupList.add(acceptance);// 填充司机
					}
					message.what = 701;// 更新ui
				}
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Sent in finally so every run produces exactly one message for OrderDetail.
			orderDetail.handler.sendMessage(message);
		}
		return null;
	}

	/**
	 * The result is always null; the outcome travels only through the handler.
	 */
	protected void onPostExecute(ArrayList result) {
		super.onPostExecute(result);
	}
}
