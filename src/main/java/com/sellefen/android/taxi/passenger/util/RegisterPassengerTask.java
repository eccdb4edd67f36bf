/*
 * Background job that registers the current passenger by putting nickname, phone number and
 * password into the query of a POST to the registration address. The constructor needs the context
 * to be the registering activity. run makes one request and always sends exactly one message to
 * that activity's handler from its finally block. Its what is 701 for a trimmed "success" body,
 * 702 for protocol or I/O failures, and 703 for everything else, including "error".
 */
package com.sellefen.android.taxi.passenger.util;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.sellefen.android.taxi.passenger.R;
import com.sellefen.android.taxi.passenger.activity.ActivityRegistering;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;

public class RegisterPassengerTask implements AppConstants, Runnable{
	private Context context = null;
	private MyApp app;
	private ActivityRegistering registerActivity;

	public RegisterPassengerTask(Context context) {
		this.context = context;
		// Throws ClassCastException unless the context is an ActivityRegistering, which also
		// supplies the handler that run reports to.
		registerActivity = (ActivityRegistering)this.context;
		app = (MyApp)registerActivity.getApplication();
		Log.d("TAXI_PASSENGER", "Thread TaskRegister started...");
	}

	@Override
	public void run() {
		boolean isInterrupted = Thread.currentThread().isInterrupted();
		if (!isInterrupted) {
			HttpClient client = new DefaultHttpClient();
			com.sellefen.android.taxi.passenger.model.Passenger passenger = app
					.getCurrentPassenger();
			String serverUrl = context.getResources().getString(
					R.string.register_passenger_url);
			// 拼接Get请求的参数
			String url = serverUrl + "?real_name=" + encodeParam(passenger.getNickname())
					+ "&phone_num=" + encodeParam(passenger.getPhoneNum()) + "&password="
					+ encodeParam(passenger.getPassword());
			// 请求参数中含有密码，只记录服务器地址
			Log.d("TAXI_PASSENGER", "url:" + serverUrl);
			HttpPost post = HttpUtil.postQuery(url);
			Message msg = new Message();
			msg.what = 703;
			try {
				// BasicResponseHandler throws HttpResponseException, which is a
				// ClientProtocolException, for non-2xx statuses, so those also end as 702.
				String responseText = client.execute(post,
						new BasicResponseHandler());
				Log.d("TAXI_PASSENGER", "response text:" + responseText);
				if (null != responseText) {
					String response = responseText.trim();
					if(response.equals("error")){
						msg.what = 703;
					}
					else if(response.equals("success")){
						msg.what = 701;
					}
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
				msg.what = 702;
			} catch (IOException e) {
				e.printStackTrace();
				msg.what = 702;
			} finally {
				registerActivity.getHandler().sendMessage(msg);
			}
		}
	}

	/**
	 * URL-encodes one parameter as UTF-8. String.valueOf turns null into the text "null", and "a
	 * b&c" becomes "a+b%26c".
	 */
	private static String encodeParam(String value) {
		String text = String.valueOf(value);
		try {
			return URLEncoder.encode(text, "utf-8");
		} catch (UnsupportedEncodingException e) {
			return text;
		}
	}
	
}
