/*
 * Sends the user's feedback text from a worker thread as a GET query, then posts a status code to
 * ActivityFeedbacking's handler. The query carries the passenger id, the contact name and phone
 * from MyApp when present, and the URL-encoded text. The name and phone are added only when they
 * differ from the screen's hint strings.
 */
package com.sellefen.android.taxi.passenger.util;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.sellefen.android.taxi.passenger.R;
import com.sellefen.android.taxi.passenger.activity.ActivityFeedbacking;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Feedback Thread.
 */
public class FeedbackTask implements Runnable, AppConstants {

	private Context context;
	private MyApp app;
	private ActivityFeedbacking activity;
	private String feedbackText;

	/**
	 * The constructor of FeedbackTask Thread.
	 * 
	 * @param context
	 *            The context of ActivityFeedbacking.
	 * 
	 * @param feedbackText
	 * 			  The feedback text.
	 */
	public FeedbackTask(Context context, String feedbackText) {
		this.context = context;
		this.feedbackText = feedbackText;
		this.activity = (ActivityFeedbacking) this.context;
		this.app = (MyApp) this.activity.getApplication();
		Log.d("TAXI_PASSENGER", "Thread FeedbackTask started...");
	}

	@Override
	public void run() {
		if (Thread.currentThread().isInterrupted()) {
			return;
		}

		HttpClient httpClient = new DefaultHttpClient();

		String url = context.getResources().getString(R.string.feedback_url);

		url += "?passenger_id=" + app.getPassengerId();

		String tempUrl = "";
		
		// Sent as the content when UTF-8 encoding fails, so the request still goes out.
		String encodedFeedbackText = "encode_error";
		
		try {
			encodedFeedbackText = URLEncoder.encode(feedbackText, "utf-8");
			
			// Compared against the name_hint string, so a name equal to the hint is left out; a
			// filled-in name adds &real_name= followed by the encoded name.
			if(!app.getContactFields()[0].equals(activity.getResources().getString(R.string.name_hint)))
			{
				tempUrl += "&real_name=" + URLEncoder.encode(app.getContactFields()[0], "utf-8");
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		url += tempUrl;
		
		tempUrl = "";
		// The phone number is appended without encoding, unlike the name and content.
		if(!app.getContactFields()[1].equals(activity.getResources().getString(R.string.phone_hint)))
		{
			tempUrl += "&phone_num=" + app.getContactFields()[1];
		}
		
		url += tempUrl;
		
		// Appended last, so it follows the optional name and phone parameters.
		url += "&feedback_content=" + encodedFeedbackText;

		Log.d("TAXI_PASSENGER", "url:" + url);
		HttpGet httpGet = new HttpGet(url);

		Message msg = new Message();
		// 301: error, 302: success, 304: exception
		msg.what = 301;
		try {
			ResponseHandler<String> responseHandler = new BasicResponseHandler();
			String responseText = httpClient.execute(httpGet, responseHandler);
			Log.d("TAXI_PASSENGER", "response text:" + responseText);
			if (responseText != null) {
				responseText = responseText.trim();
				if (responseText.equals("ok")) {
					msg.what = 302;
				}
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			msg.what = 304;
		} catch (IOException e) {
			e.printStackTrace();
			msg.what = 304;
		} catch (Exception e) {
			e.printStackTrace();
			msg.what = 304;
		} finally {
			activity.getHandler().sendMessage(msg);
		}
	}
}
