/*
 * Sends the passenger's comment on an order to the server and reports the result to
 * ActivitySubmitComment's handler. run() starts with code 101, switches to 102 when the trimmed
 * reply is "ok" or "done", and uses 401 for any exception. The message is sent from finally, so
 * once the request has been built the screen always gets a reply.
 */
package com.sellefen.android.taxi.passenger.util;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.sellefen.android.taxi.passenger.R;
import com.sellefen.android.taxi.passenger.activity.ActivitySubmitComment;
import com.sellefen.android.taxi.passenger.model.Passenger;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;

/*
 *  提交乘客对司机的评论
 */
public class SubmitCommentTask implements AppConstants, Runnable {
	Context context;
	MyApp app;

	private int orderId;
	private String commentType;
	private String type;

	public SubmitCommentTask(Context context, int orderId, String commentType, String type) {
		this.context = context;
		// The application must be MyApp, and the context itself must be an ActivitySubmitComment
		// for the send in finally.
		app = (MyApp) context.getApplicationContext();

		this.orderId = orderId;
		this.commentType = commentType;
		this.type = type;

		Log.d("TAXI_PASSENGER", "Thread CommentDriverTask started...");
	}

	@Override
	public void run() {
		if (!Thread.currentThread().isInterrupted()) {
			HttpClient httpClient = new DefaultHttpClient();
			// Read before the try block, so a null passenger ends the thread with no message sent.
			Passenger passenger = app.getCurrentPassenger();

			String url = context.getResources().getString(R.string.submit_comment_url);
			url = url + "?order_id=" + orderId;
			url = url + "&comment_type=" + commentType;
			url = url + "&type=" + type;
			// The password is appended exactly as getPassword() returns it, with no hashing in
			// this method.
			url = url + "&phone_num=" + passenger.getPhoneNum() + "&password=" + passenger.getPassword();
			Log.d("TAXI_PASSENGER", "url:" + url.replaceAll("password=[^&]*", "password=***"));

			HttpPost request = HttpUtil.postQuery(url);
			Message message = new Message();
			message.what = 101;
			try {
				// STEP1 : 执行url请求, 返回response内容文本
				String response = httpClient.execute(request, new BasicResponseHandler());
				Log.d("TAXI_PASSENGER", "response text:" + response);

				// STEP2 ：解析返回的response，生成并发送消息message
				if (response != null) {
					response = response.trim();
					// Both "ok" and "done" count as success (102).
					if (response.equals("ok") || response.equals("done")) {
						message.what = 102;
					} else if (response.equals("error")) {
						// "error" and any unrecognised reply both end as 101.
						message.what = 101;
					}
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
				// Every kind of exception is reported to the screen as 401.
				message.what = 401;
			} catch (IOException e) {
				e.printStackTrace();
				message.what = 401;
			} catch (Exception e) {
				e.printStackTrace();
				message.what = 401;
			} finally {
				((ActivitySubmitComment) context).getHandler().sendMessage(message);
			}
		}
	}
}
