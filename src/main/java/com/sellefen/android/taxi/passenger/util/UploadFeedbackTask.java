/*
 * Background job that sends a feedback message for the current phone number as a GET request and
 * reports whether the server accepted it. run appends the phone number as stored, the message
 * escaped with Uri.encode, and a fixed operatorType=p. It always sends one message to the feedback
 * activity's handler: 402 when the trimmed body is "success", and 401 for anything else, including
 * protocol and I/O failures.
 */
package com.sellefen.android.taxi.passenger.util;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.sellefen.android.taxi.passenger.R;
import com.sellefen.android.taxi.passenger.activity.ActivityFeedBackUploading;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;

public class UploadFeedbackTask implements AppConstants, Runnable {
	private Context context = null;
	private MyApp app;
	String feedbackMessage;

	public UploadFeedbackTask(Context context, String message) {
		this.context = context;
		// The constructor only needs an Activity, but run's finally casts the context to
		// ActivityFeedBackUploading, so any other activity fails there when reporting.
		app = (MyApp)((Activity)this.context).getApplication();
		this.feedbackMessage = message; 
		Log.d("TAXI_PASSENGER", "Thread UploadFeedBackTask started...");
	}

	@Override
	public void run() {
		boolean isInterrupted = Thread.currentThread().isInterrupted();
		if (!isInterrupted) {
			//反馈任务：获取默认的httpClient
			HttpClient client = new DefaultHttpClient();
			//反馈任务：获取服务器地址
			String serverUrl = context.getResources().getString(
					R.string.upload_feedback_url);
			//反馈任务：拼接发送反馈消息的路径
			String url = new StringBuilder(serverUrl)
			.append("?phone_num=").append(app.getContactFields()[1])
			.append("&message=").append(android.net.Uri.encode(feedbackMessage))
			.append("&operatorType=p")
			.toString();
			// The whole URL is logged here, including the phone number and the message text.
			Log.d("TAXI_PASSENGER", "Url:" + url);
			//反馈任务：定义httpGet
			HttpGet get = new HttpGet(url);
			Message msg = new Message();
			//反馈任务：设定传输状态
			msg.what = 401;
			try {
				//反馈任务：发送并获取返回消息
				String responseText = client.execute(get,new BasicResponseHandler());
				Log.d("TAXI_PASSENGER", "response text:" + responseText);
				if (null != responseText) {
					//反馈任务：确认信息无误后改变状态为反馈成功
					if (responseText.trim().equals("success")) {
						msg.what = 402;
						Log.d("TAXI_PASSENGER", "upload location infomation success");
					}
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				//反馈任务：反馈结果交给主线程的activity处理
				((ActivityFeedBackUploading)context).getHandler().sendMessage(msg);
			}
		}
	}
}
