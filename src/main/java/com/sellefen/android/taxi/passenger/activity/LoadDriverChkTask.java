/*
 * Fetches the passenger's drivers in the background for ActivityMyDriversChk, the screen whose
 * selection ReserveDriversConfirmListener returns. doInBackground swaps in a fresh drivers list,
 * posts the phone number, hashed password and passenger id, and turns a JSON array reply into one
 * string map per driver. On a full parse it sizes chkActivity.selected to the array length and
 * sets 701. The finally block always sends one Message; anything short of a full parse, including
 * network and JSON errors, leaves 703. The list and selected array are written on the worker
 * thread and read by the activity once the message arrives.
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
import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

/** 加载我的司机列表的线程类 */
class LoadDriverChkTask extends AsyncTask<Void, String, ArrayList<String>> {
	final ActivityMyDriversChk chkActivity;
	
	LoadDriverChkTask(ActivityMyDriversChk activity) {
		chkActivity = activity;
	}

	@Override
	protected ArrayList<String> doInBackground(Void... params) {

		// Resetting first means a failed load shows an empty list rather than the previous one;
		// rows added before an exception stay.
		chkActivity.drivers = null;
		chkActivity.drivers = new ArrayList<Map<String, String>>();
		HttpClient httpclient = new DefaultHttpClient();
		String url = chkActivity.getResources().getString(R.string.my_drivers_url);
		//组装查询字符串
		url = url + "?phone_num=" + chkActivity.app.getContactFields()[1] +
			"&password=" + Md5.md5(chkActivity.app.getContactFields()[2]) +
			"&passenger_id=" + chkActivity.app.getPassengerId();
		Log.d("TAXI_PASSENGER", "url:" + url.replaceAll("password=[^&]*", "password=***"));
		HttpPost request = HttpUtil.postQuery(url);
		//响应handler
		ResponseHandler<String> responseHandler = new BasicResponseHandler();
		String response_text = null;
		Message msg = new Message();
		msg.what = 703;
		try {
			response_text = httpclient.execute(request, responseHandler);
			Log.d("TAXI_PASSENGER", "response text:" + response_text);
			if (response_text != null) {
				response_text = response_text.trim();
				// "error" and "forbidden" are plain-text replies. Any other body is parsed as a
				// JSON array, and a body that is not an array throws and leaves 703.
				if (!response_text.equals("error") 
					&& !response_text.equals("forbidden")) {
					//得到响应文本的json数组
					JSONArray json_array = new JSONArray(response_text);
					//遍历json数组
					for (int i = 0; json_array != null && 
							json_array.length() > 0 && i < json_array.length(); i++) {
						JSONObject json_obj;
						json_obj = (JSONObject) json_array.opt(i);
						//将信息放入Hashmap当中
						Map<String, String> map = new HashMap<String, String>();	
						// getString throws when carId, carNumber, realName, score or mobile is
						// missing, which stops the loop with 703 and keeps the rows already added.
						map.put("driver_id", json_obj.getString("carId"));
						map.put("car_number", json_obj.getString("carNumber"));
						map.put("real_name", json_obj.getString("realName"));
						map.put("score", json_obj.getString("score"));
						map.put("mobile", json_obj.getString("mobile"));
						
						// Absent counters default to "0", so every map has all four count keys;
						// for example {"goodCount":3} gives good_count "3" and bad_count "0".
						if (json_obj.has("sucOrderCount"))
							map.put("suc_order_count", json_obj.getString("sucOrderCount"));
						else map.put("suc_order_count", "0");
						
						if (json_obj.has("goodCount"))
							map.put("good_count", json_obj.getString("goodCount"));
						else map.put("good_count", "0");
						
						if (json_obj.has("badCount"))
							map.put("bad_count", json_obj.getString("badCount"));
						else map.put("bad_count", "0");
						
						if (json_obj.has("missCount"))
							map.put("miss_count", json_obj.getString("missCount"));
						else map.put("miss_count", "0");
						
						chkActivity.drivers.add(map);
						
					}
					msg.what = 701;
					// One int slot per driver, all zero at first; ReserveDriversConfirmListener
					// treats a slot above zero as chosen. It is replaced only after a full parse.
					chkActivity.selected = new int[json_array.length()];
				}
			}					
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			chkActivity.handler.sendMessage(msg);				
		}
		return null;
	}

	@Override
	protected void onPostExecute(ArrayList<String> result) {
		
		super.onPostExecute(result);
	}
}
