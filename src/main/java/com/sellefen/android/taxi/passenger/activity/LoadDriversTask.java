/*
 * Reloads the passenger's driver list for ActivityMyDrivers in the background. It posts the phone
 * number, MD5 of the password and passenger id to the my_drivers_url resource, then parses a JSON
 * array into one string map per driver. Each driver is also registered through
 * app.saveContactUser. Unlike the check-list load, the counters are copied only when present and
 * above zero, so readers must treat a missing count key as zero. One Message always goes to the
 * handler: 701 after a full parse, 703 for an error or forbidden reply and for any exception.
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

/** 更新我的司机列表的线程类 */
class LoadDriversTask extends AsyncTask<Void, String, ArrayList<String>> {
	final ActivityMyDrivers driversActivity;

	LoadDriversTask(ActivityMyDrivers activity) {
		driversActivity = activity;
	}

	@Override
	protected ArrayList<String> doInBackground(Void... params) {

		// A new list replaces the old one before the request, so a failed load leaves it empty or
		// holding only the rows parsed before the failure.
		driversActivity.drivers = null;
		driversActivity.drivers = new ArrayList<Map<String, String>>();
		HttpClient httpclient = new DefaultHttpClient();
		String url = driversActivity.getResources().getString(R.string.my_drivers_url);
		// 组装查询字符串
		url = url + "?phone_num="
				+ driversActivity.app.getContactFields()[1]
				+ "&password="
				+ Md5.md5(driversActivity.app.getContactFields()[2])
				+ "&passenger_id=" + driversActivity.app.getPassengerId();
		Log.d("TAXI_PASSENGER", "url:" + url.replaceAll("password=[^&]*", "password=***"));
		HttpPost request = HttpUtil.postQuery(url);
		// 响应handler
		ResponseHandler<String> responseHandler = new BasicResponseHandler();
		String response_text = null;
		Message msg = new Message();
		msg.what = 703;
		try {
			response_text = httpclient.execute(request, responseHandler);
			Log.d("TAXI_PASSENGER", "response text:" + response_text);
			if (response_text != null) {
				response_text = response_text.trim();
				// Plain-text error replies skip parsing; a body that is not a JSON array throws
				// and keeps 703.
				if (!response_text.equals("error")
						&& !response_text.equals("forbidden")) {
					// 得到响应文本的json数组
					JSONArray json_array = new JSONArray(response_text);
					// 遍历json数组
					for (int i = 0; json_array != null && 
							json_array.length() > 0 && i < json_array.length(); i++) {
						JSONObject json_obj;
						json_obj = (JSONObject) json_array.opt(i);
						// 将信息放入Hashmap当中
						Map<String, String> map = new HashMap<String, String>();
						// These five keys are required: getString throws if one is missing, ending
						// the load with 703.
						map.put("driver_id", json_obj.getString("carId"));
						map.put("car_number",
								json_obj.getString("carNumber"));
						map.put("real_name",
								json_obj.getString("realName"));
						map.put("score", json_obj.getString("score"));
						map.put("mobile",
								json_obj.getString("mobile"));
						// Zero or negative counts are left out of the map, and a non-numeric value
						// makes getInt throw. For example {"goodCount":0,"badCount":2} stores only
						// bad_count "2".
						if (json_obj.has("sucOrderCount") && json_obj.getInt("sucOrderCount") > 0)
							map.put("suc_order_count", json_obj.getString("sucOrderCount"));
						if (json_obj.has("goodCount") && json_obj.getInt("goodCount") > 0)
							map.put("good_count", json_obj.getString("goodCount"));
						if (json_obj.has("badCount") && json_obj.getInt("badCount") > 0)
							map.put("bad_count", json_obj.getString("badCount"));
						if (json_obj.has("missCount") && json_obj.getInt("missCount") > 0)
							map.put("miss_count", json_obj.getString("missCount"));
						driversActivity.drivers.add(map);

						// 初始化司机图像
						driversActivity.app.saveContactUser(map.get("driver_id"),
								"2",
								map.get("real_name"),
								"1", map.get("mobile"), 
								"jpg");
					}
					// Reached only after every element parsed; an empty array [] also gives 701
					// with an empty list.
					msg.what = 701;
				}
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			driversActivity.handler.sendMessage(msg);
		}
		return null;
	}

	@Override
	protected void onPostExecute(ArrayList<String> result) {

		super.onPostExecute(result);
	}
}
