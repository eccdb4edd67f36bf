/*
 * Background job that casts the current passenger's vote for one option and tells the vote detail
 * activity how it went. run builds a query from the URL-encoded phone number, the MD5 of the
 * stored password, the vote id, the option id and a fixed memberType=p, then posts it. It always
 * sends one message to the activity's handler from finally: 7001 when the trimmed body is "ok",
 * and 7003 for anything else, including protocol and I/O failures.
 */
package com.sellefen.android.taxi.passenger.util;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.sellefen.android.taxi.passenger.R;
import com.sellefen.android.taxi.passenger.activity.ActivityVoteDetail;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 投票业务处理
 */

public class SubmitVoteTask implements AppConstants, Runnable {
	private Context context = null;
	private MyApp app;
	String voteId;
	String voteItemId;
	ActivityVoteDetail voteActivity;

	public SubmitVoteTask(Context context, String id, String optionId) {
		this.context = context;
		this.voteId = id;
		this.voteItemId = optionId;
		// Both casts require the context to be an ActivityVoteDetail. Any other activity throws
		// ClassCastException here, before any network work.
		app = (MyApp) ((ActivityVoteDetail) this.context).getApplication();
		voteActivity = (ActivityVoteDetail) this.context;
		Log.d("TAXI_PASSENGER", "Thread submitVoteTask started...");
	}

	@Override
	public void run() {
		boolean isInterrupted = Thread.currentThread().isInterrupted();
		if (!isInterrupted) {
			// 投票任务：获取默认的httpClient
			HttpClient client = new DefaultHttpClient();
			// 投票任务：获取服务器地址
			String serverUrl = context.getResources().getString(
					R.string.submit_vote_url);
			// 投票任务：拼接账号参数
			String args = new StringBuilder(serverUrl)
					.append("?phone_num=").append(encodeParam(app.getContactFields()[1]))
					.append("&password=")
					.append(Md5.md5(app.getContactFields()[2])).toString();
			Message msg = new Message();
			// 投票任务：设定传输状态
			msg.what = 7003;
			try {
				String responseText = null;
				HttpPost request;
				// voteId and voteItemId are appended as given, without URL encoding, so they must
				// already be safe inside a query string.
				String args_params = new StringBuilder(args)
						.append("&voteId=").append(voteId).append("&voteItemId=")
						.append(voteItemId).append("&memberType=p").toString();
				// 请求参数中含有密码，只记录服务器地址
				Log.d("TAXI_PASSENGER", "url:" + serverUrl);
				request = HttpUtil.postQuery(args_params);
				responseText = client.execute(request,
						new BasicResponseHandler());

				Log.d("TAXI_PASSENGER", "response text:" + responseText);
				if (null != responseText) {
					// 投票任务：确认信息无误后改变状态为投票成功
					if (responseText.trim().equals("ok")) {
						msg.what = 7001;
					}
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// 投票任务：结果交给主线程的activity处理
				voteActivity.getHandler().sendMessage(msg);
			}
		}
	}

	/**
	 * Encodes one value as UTF-8 for the query. A null value is sent as the text "null".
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
