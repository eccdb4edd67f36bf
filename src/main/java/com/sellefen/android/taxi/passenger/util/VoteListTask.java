package com.sellefen.android.taxi.passenger.util;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.sellefen.android.taxi.passenger.R;
import com.sellefen.android.taxi.passenger.activity.ActivityVoteDetail;
import com.sellefen.android.taxi.passenger.model.Item;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VoteListTask implements Runnable, AppConstants {

	Context context;
	MyApp app;
	ActivityVoteDetail activity;
	String voteId;

	public VoteListTask(Context context, String voteId) {
		this.context = context;
		this.voteId = voteId;
		this.app = (MyApp) ((ActivityVoteDetail) this.context).getApplication();
		this.activity = (ActivityVoteDetail) this.context;
		Log.d("TAXI_PASSENGER", "Thread ChkLoginTask started...");
	}

	@Override
	public void run() {
		if (Thread.currentThread().isInterrupted()) {
			return;
		}

		HttpClient httpClient = new DefaultHttpClient();

		String url = context.getResources().getString(R.string.vote_item_list_url);

		url += "?phone_num=" + app.getContactFields()[1] + "&password=" + Md5.md5(app.getContactFields()[2])
				+ "&memberType=" + "p";

		
		Message msg = new Message();
		// 701: options got, 703: error
		msg.what = 703;
		
		try {
			url += "&voteId=" + voteId;

			Log.d("TAXI_PASSENGER", "url:" + url.replaceAll("password=[^&]*", "password=***"));
			HttpPost request = HttpUtil.postQuery(url);

			ResponseHandler<String> responseHandler = new BasicResponseHandler();
			String responseText = httpClient.execute(request, responseHandler);
			Log.d("TAXI_PASSENGER", "response text:" + responseText);
			if (responseText != null) {
				responseText = responseText.trim();
				
				JSONArray array;
				
				try {
					array = new JSONArray(responseText);

					List<Item> items = new ArrayList<Item>();

					if (array != null && array.length() > 0) {
						for (int i = 0; i < array.length(); i++) {
							// 选项
							Item item1 = new Item();
							
							JSONObject obj1 = (JSONObject) array.opt(i);

							int id = obj1.getInt("id");
							String name = obj1.getString("name");
							int voteCount = obj1.getInt("voteCount");
							if (!obj1.isNull("memberIds")) {
								String memberIds = obj1.getString("memberIds");

								item1.setDescription(memberIds);
							}

							item1.setId(id);
							item1.setName(name);
							item1.setRank(voteCount);

							items.add(item1);
						}
					}
					msg.what = 701;
					activity.setVoteOptions(items);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			activity.getHandler().sendMessage(msg);
		}
	}
}
