/*
 * Background job that fetches one page of the passenger's order list for the reservation activity.
 * The constructor clears the app's history list. run builds a query from the passenger id, phone
 * number, hashed password, latest location, current page number, the belong value and the selected
 * order types, then posts it. It stores the parsed JSON array as the app's order list and sends
 * one message to the activity's handler: 22 after a successful parse, 23 for every other outcome.
 */
package com.sellefen.android.taxi.passenger.util;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.sellefen.android.taxi.passenger.R;
import com.sellefen.android.taxi.passenger.activity.ActivityReservation;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * @see com.sellefen.android.taxi.passenger.activity.ActivityReservation
 *      用来获取服务器的订单信息列表
 * 
 */
public class ReservationHistoryTask implements AppConstants, Runnable {
	private Context context = null;
	private MyApp app;
	private ActivityReservation reservationActivity;
	private String belong;

	public ReservationHistoryTask(Context context,String belong) {
		this.context = context;
		// The context must be an ActivityReservation, otherwise this cast throws before the
		// history list is cleared.
		reservationActivity = (ActivityReservation) this.context;
		app = (MyApp) reservationActivity.getApplication();
		this.belong = belong;
		Log.d("TAXI_PASSENGER", "Thread TaskReadReservationOrder started...");
		app.setHistoryList(null);
	}

	@Override
	public void run() {
		boolean isInterrupted = Thread.currentThread().isInterrupted();
		if (!isInterrupted) {
			HttpClient client = new DefaultHttpClient();
			// The query below reads getLatestLocation() as longitude at index 0 and latitude at
			// index 1, so [116.4, 39.9] sends lati=39.9 and longi=116.4. The belong value and the
			// order types are appended without encoding.
			String serverUrl = context.getResources().getString(
							R.string.history_reservation_order_url);
			// 拼接Get请求的参数
			String args = serverUrl + "?passenger_id=" + app.getPassengerId()
					+ "&phone_num=" + encodeParam(app.getContactFields()[1]) + "&password="
					+ Md5.md5(app.getContactFields()[2]) + "&lati="
					+ app.getLatestLocation()[1] + "&longi="
					+ app.getLatestLocation()[0] + "&page_num="
					+ app.getCurrentPageNum() + "&belong=" + belong + "&type=" + app.getSelectedOrderTypes();

			// 请求参数中含有密码，只记录服务器地址
			Log.d("TAXI_PASSENGER", "Url:" + serverUrl);
			Log.i("TAXI_PASSENGER", "------- 当前请求，第 "+app.getCurrentPageNum()+" 页 ----------");
			HttpPost post = HttpUtil.postQuery(args);
			Message msg = new Message();
			// 默认为获取失败，从服务器获取到数据后改为成功
			msg.what = 23;
			try {
				String responseText = client.execute(post,
						new BasicResponseHandler());
				Log.d("TAXI_PASSENGER", "response text:" + responseText);
				if (null != responseText) {
					if (!responseText.trim().equals("error")) {
						try {
							// 获取服务器返回的信息，此信息为JSON格式
							app.setOrderList(new JSONArray(responseText));
							msg.what = 22;
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				reservationActivity.getHandler().sendMessage(msg);
			}
		}
	}

	private static String encodeParam(String value) {
		String text = String.valueOf(value);
		try {
			return URLEncoder.encode(text, "utf-8");
		} catch (UnsupportedEncodingException e) {
			return text;
		}
	}

}
