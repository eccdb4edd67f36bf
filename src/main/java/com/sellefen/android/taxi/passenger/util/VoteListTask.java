/*
 * Fetches the options of one vote on a worker thread. It posts the stored phone number, the MD5 of
 * the stored password, a member type of "p" and the vote id. It parses the JSON array reply into
 * Item objects, passes them to ActivityVoteDetail, then posts a status code to that activity's
 * handler. setVoteOptions is called before the 701 message is sent, so the handler can read the
 * options when it receives that code.
 */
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
					// A reply that is not a JSON array throws JSONException, which is caught
					// below, leaving 703 and the activity's options unchanged.
					array = new JSONArray(responseText);

					List<Item> items = new ArrayList<Item>();

					// An empty array still reaches 701, with an empty list.
					if (array != null && array.length() > 0) {
						for (int i = 0; i < array.length(); i++) {
							// 选项
							Item item = new Item();
							
							// Each element needs an integer id, a string name and an integer
							// voteCount; a missing key throws JSONException, so no list reaches
							// the activity.
							JSONObject obj = (JSONObject) array.opt(i);

							int id = obj.getInt("id");
							String name = obj.getString("name");
							int voteCount = obj.getInt("voteCount");
							// memberIds is optional; when it is absent or JSON null, the item's
							// description is left unset.
							if (!obj.isNull("memberIds")) {
								String memberIds = obj.getString("memberIds");

								item.setDescription(memberIds);
							}

							item.setId(id);
							item.setName(name);
							// The vote count is stored as the item's rank.
							item.setRank(voteCount);

							items.add(item);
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
			// Sent on every path, including after a caught network or protocol failure.
			activity.getHandler().sendMessage(msg);
		}
	}
}
