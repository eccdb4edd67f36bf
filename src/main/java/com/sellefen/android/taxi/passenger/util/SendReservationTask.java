/*
 * Background job that submits a new ride reservation built from the app's stored ride data and
 * reports the result to the creating activity on the main thread. The constructor wraps the
 * context, which must be an Activity implementing Handler.Callback, in a main-looper Handler. run
 * builds a GET URL, clears the app's optional places and sends the request. It always posts one
 * message: 19 with the new id, 21 on protocol or I/O failure, 20 otherwise.
 */
package com.sellefen.android.taxi.passenger.util;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.sellefen.android.taxi.passenger.R;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Pattern;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;

public class SendReservationTask implements AppConstants, Runnable {
	private Context context = null;
	private MyApp app;
	private Handler handler;

	public SendReservationTask(Context context) {
		this.context = context;
		// Messages sent through this handler reach the context's handleMessage on the main thread.
		// A context that is not a Handler.Callback makes this cast throw.
		handler = new Handler(Looper.getMainLooper(), (Handler.Callback) this.context);
		app = (MyApp) ((Activity) this.context).getApplication();
		Log.d("TAXI_PASSENGER", "Thread TaskReservation started...");
	}

	@Override
	public void run() {
		boolean isInterrupted = Thread.currentThread().isInterrupted();
		if (!isInterrupted) {
			HttpClient client = new DefaultHttpClient();
			String serverUrl = context.getResources().getString(
					R.string.send_reservation_order_url);
			// 拼接Get请求的参数，编码失败时使用已拼接的部分; so does a time or start place not picked yet
			// (null), which the backend then refuses as a failed save.
			String args = serverUrl;
			try {
				com.sellefen.android.taxi.passenger.model.Ride ride = app.getRideMessageStore();
				args = new StringBuilder(args).append("?passenger_id=")
						.append(app.getPassengerId()).toString();
				args = new StringBuilder(args).append("&use_time=")
						.append(URLEncoder.encode(ride.getUseTime(), "utf-8")).toString();
				args = new StringBuilder(args).append("&from_addr=")
						.append(URLEncoder.encode(ride.getFromAddr(), "utf-8")).toString();
				args = new StringBuilder(args).append("&from_addr_lati=")
						.append(ride.getFromLati()).toString();
				args = new StringBuilder(args).append("&from_addr_longi=")
						.append(ride.getFromLongi()).toString();
				// Uri.encode escapes a space as %20, while the URLEncoder calls above write it as
				// +.
				args = new StringBuilder(args).append("&message=")
						.append(android.net.Uri.encode(ride.getMessage())).toString();
			} catch (UnsupportedEncodingException | NullPointerException e1) {
				e1.printStackTrace();
			}
			Log.d("TAXI_PASSENGER", "url:" + args);
			HttpGet get = new HttpGet(args);
			Message msg = new Message();
			msg.what = 20;
			try {
				// 发送请求前，清空缓存在全局变量中的信息
				app.setOptionalPlaces(null);
				String responseText = client.execute(get,
						new BasicResponseHandler());
				Log.d("TAXI_PASSENGER", "response text:" + responseText);
				if (null != responseText) {
					String response = responseText.trim();
					// Only a body of plain digits above zero counts as success. "57" gives what 19
					// with new_reservation_id 57, while "0", "-3" or "ok" leave it at 20.
					if (!response.equals("error")) {
						// 检查返回结果，如果数字化后大于0，则请求发单成功
						if (Pattern.compile("[0-9]+").matcher(response)
								.matches()
								&& Integer.parseInt(response) > 0) {
							Log.i("TAXI_PASSENGER", "----new reservation id:"
									+ response);
							msg.what = 19;
							Bundle bundle = new Bundle();
							bundle.putInt("new_reservation_id",
									Integer.parseInt(response));
							// The id travels in the message's data bundle, so the receiver must
							// read it through getData(), not obj.
							msg.setData(bundle);
						}
					}
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
				msg.what = 21;
			} catch (IOException e) {
				e.printStackTrace();
				msg.what = 21;
			} finally {
				handler.sendMessage(msg);
			}
		}
	}

}
