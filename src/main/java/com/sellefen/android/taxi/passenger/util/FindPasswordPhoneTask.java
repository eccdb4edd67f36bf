/*
 * Checks a phone number with the server before a password reset and reports the outcome to the
 * calling screen's handler as a message code. run() starts with 502 and sets 501 when the reply is
 * an 11-digit number starting with 1, adding both numbers to a bundle. It sets 504 for "not_reg"
 * and 503 on any exception. The finally block always sends the message, trying ActivityLogin first
 * and ActivityRegister when that cast fails.
 */
package com.sellefen.android.taxi.passenger.util;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.sellefen.android.taxi.passenger.R;
import com.sellefen.android.taxi.passenger.activity.ActivityLogin;
import com.sellefen.android.taxi.passenger.activity.ActivityRegister;

import java.io.IOException;
import java.util.regex.Pattern;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;

/*
 *  重置密码，检测手机号
 */
public class FindPasswordPhoneTask implements AppConstants, Runnable {
	private Context context;
	private MyApp app;

	private String phoneNum;

	public FindPasswordPhoneTask(Context context, String phoneNum) {
		this.context = context;
		// The context must be an Activity so that its application can be cast to MyApp.
		this.app = (MyApp) ((Activity) this.context).getApplication();

		this.phoneNum = phoneNum;

		Log.d("TAXI_PASSENGER", "Thread TaskFindPasswordPhoneNum started...");
	}
	
	@Override
	public void run() {
		if (!Thread.currentThread().isInterrupted()) {
			HttpClient httpClient = new DefaultHttpClient();
			
			String url = this.context.getResources().getString(R.string.chk_and_find_password_phone_num_url);
			url = url + "?phone_num=" + this.phoneNum;
			Log.d("TAXI_PASSENGER", "url:" + url);

			// A plain GET carrying only the phone number, with no credentials.
			HttpGet request = new HttpGet(url);
			Message message = new Message();
			message.what = 502;
			try {
				// STEP1 : 执行url请求, 返回response内容文本
				String response = httpClient.execute(request, new BasicResponseHandler());
				Log.d("TAXI_PASSENGER", "response text:" + response);
				
				if (response != null) {
					response = response.trim();
					// Example: a reply of "1" followed by ten digits gives 501, while "12345" or
					// any other text except "not_reg" keeps 502.
					Pattern pattern = Pattern.compile("1[0-9]{10}");
					if (pattern.matcher(response).matches()) {
						message.what = 501;
						Bundle bundle = new Bundle();
						// The number returned by the server goes under find_password_phone_num and
						// the number entered goes under reg_phone_num.
						bundle.putString("find_password_phone_num", response);
						bundle.putString("reg_phone_num", this.phoneNum);
						message.setData(bundle);
						
					} else if (response.equals("not_reg")) {
						message.what = 504;
					}
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
				message.what = 503;
			} catch (IOException e) {
				e.printStackTrace();
				message.what = 503;
			} catch (Exception e) {
				e.printStackTrace();
				message.what = 503;
			} finally {
				// If the context is neither screen, the second cast throws from finally and the
				// message is never delivered.
				try {
					((ActivityLogin) this.context).getHandler().sendMessage(message);
				} catch (ClassCastException e) {
					((ActivityRegister) this.context).getHandler().sendMessage(message);	
				}
			}
		}
	}
}
