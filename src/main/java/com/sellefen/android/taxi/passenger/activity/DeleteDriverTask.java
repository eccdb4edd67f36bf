/*
 * Deletes one of the passenger's drivers on the server in the background and tells
 * ActivityMyDriversDeleting the outcome through its handler. The posted URL carries the phone
 * number and the MD5 of the password from the app's contact fields, plus the activity's driverId.
 * The finally block always sends a single Message: 701 if the trimmed response is exactly "ok",
 * 702 if execute or anything in the try throws, and 703 for any other reply. Nothing is returned,
 * so onPostExecute has no part in reporting the result.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.os.AsyncTask;
import android.os.Message;
import android.util.Log;

import com.sellefen.android.taxi.passenger.R;
import com.sellefen.android.taxi.passenger.util.Md5;
import com.sellefen.android.taxi.passenger.util.HttpUtil;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;

/** 删除一个司机的线程类 */
class DeleteDriverTask extends AsyncTask<Void, String, ArrayList<String>> {
	/**
	 * Owning screen; read for resources, app, driverId and the handler.
	 */
	final ActivityMyDriversDeleting deletingActivity;
	
	DeleteDriverTask(ActivityMyDriversDeleting activity) {
		deletingActivity = activity;
	}

	@Override
	protected ArrayList<String> doInBackground(Void... params) {
		HttpClient httpclient = new DefaultHttpClient();
		String url = deletingActivity.getResources().getString(R.string.my_drivers_del_url);
		//组装查询字符串
		url = url + "?phone_num=" + deletingActivity.app.getContactFields()[1] +
			"&password=" + Md5.md5(deletingActivity.app.getContactFields()[2]) +
			"&driver_id=" + deletingActivity.driverId;
		// Masks the password value up to the next ampersand so only *** appears in the log.
		Log.d("TAXI_PASSENGER", "url:" + url.replaceAll("password=[^&]*", "password=***"));
		HttpPost request = HttpUtil.postQuery(url);
		//响应handler
		ResponseHandler<String> responseHandler = new BasicResponseHandler();
		String response_text = null;
		Message msg = new Message();
		// Default code, left in place when the reply is not "ok", such as "error".
		msg.what = 703;
		try {
			response_text = httpclient.execute(request, responseHandler);
			Log.d("TAXI_PASSENGER", "response text:" + response_text);
			if (response_text != null && response_text.trim().equals("ok")) {
				msg.what = 701;
			}					
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			msg.what = 702;
		} catch (IOException e) {
			msg.what = 702;
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			msg.what = 702;
		} finally {
			// In finally so a failed request still produces a reply to the activity.
			deletingActivity.handler.sendMessage(msg);
		}
		return null;
	}

	@Override
	protected void onPostExecute(ArrayList<String> result) {
		
		super.onPostExecute(result);
	}
}
