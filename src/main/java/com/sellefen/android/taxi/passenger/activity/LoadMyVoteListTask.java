/*
 * Fetches the member's vote list on a background thread and refills ActivityMyVoteList.voteList
 * with one Notice per JSON object in the reply. doInBackground hands off to loadVotes. loadVotes
 * builds the query from the app's contact fields, posts it, parses the JSON array and, in its
 * finally block, sends one Message to the activity's handler. The activity learns the outcome only
 * from that message: what is 701 after a full parse and 703 otherwise. The returned ArrayList is
 * null on every path.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.os.AsyncTask;
import android.os.Message;
import android.util.Log;

import com.sellefen.android.taxi.passenger.R;
import com.sellefen.android.taxi.passenger.model.Notice;
import com.sellefen.android.taxi.passenger.util.Md5;
import com.sellefen.android.taxi.passenger.util.HttpUtil;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

class LoadMyVoteListTask extends AsyncTask<Void, Integer, ArrayList> {

	final ActivityMyVoteList activity;

	LoadMyVoteListTask(ActivityMyVoteList activity) {
		this.activity = activity;
	}

	protected ArrayList loadVotes(Void... params) {
		// The list is replaced before the request, so a failed load leaves the activity with an
		// empty list, or with the notices parsed before the failing element.
		activity.voteList = null;
		activity.voteList = new ArrayList<Notice>();
		HttpClient client = new DefaultHttpClient();
		String url = activity.getResources().getString(
				R.string.my_vote_list_url);
		// Contact field 1 is sent as phone_num and contact field 2 is sent through Md5.md5 as
		// password. Both are appended to the query string without URL encoding.
		url = url + "?phone_num=" + activity.app.getContactFields()[1] + "&password="
				+ Md5.md5(activity.app.getContactFields()[2]) + "&memberType=p";
		// The regex replaces everything after password= up to the next & with ***, so the logged
		// URL keeps the other parameters.
		Log.d("TAXI_PASSENGER", "url:" + url.replaceAll("password=[^&]*", "password=***"));
		HttpPost request = HttpUtil.postQuery(url);
		Message msg = new Message();
		// Stays 703 for every early return and every exception; only a completed loop switches it
		// to 701.
		msg.what = 703;
		try {
			String responseTxt = client.execute(request, new BasicResponseHandler());
			Log.d("TAXI_PASSENGER", "response text:" + responseTxt);
			if (responseTxt == null) {
				return null;
			}
			responseTxt = responseTxt.trim();
			// The plain-text replies error and forbidden count as failure here, before JSONArray
			// parsing would throw on them.
			if (responseTxt.equals("error") || responseTxt.equals("forbidden")) {
				return null;
			}
			JSONArray voteArray = new JSONArray(responseTxt);
			for (int i = 0; voteArray != null && voteArray.length() > 0
					&& i < voteArray.length(); i++) {
				JSONObject voteJson = (JSONObject) voteArray.opt(i);
				Notice notice = new Notice();

				// A missing key makes getInt or getString throw JSONException, and a non-object
				// element fails the cast. The generic catch turns either case into 703, keeping
				// the notices already added.
				int id = voteJson.getInt("id");
				String name = voteJson.getString("name");
				int voteCount = voteJson.getInt("voteCount");
				int chooseType = voteJson.getInt("chooseType");
				String createTimeStr = voteJson.getString("createTimeStr");
				String endDateStr = voteJson.getString("endDateStr");

				// Fields are remapped into Notice: name becomes the title, chooseType the type id,
				// voteCount the status, createTimeStr the content and endDateStr the remark.
				notice.setId(id);
				notice.setTitle(name);
				notice.setTypeId(chooseType);
				notice.setStatus(voteCount);
				notice.setContent(createTimeStr);
				notice.setRemark(endDateStr);

				activity.voteList.add(notice);
			}
			msg.what = 701;
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// Runs on every path, including the early returns inside try, so the handler gets one
			// message per run.
			activity.handler.sendMessage(msg);
		}
		return null;
	}

	@Override
	protected void onPostExecute(ArrayList result) {
		// postResult only forwards to the base onPostExecute; results reach the activity through
		// the handler message and the shared list.
		postResult(result);
	}

	protected void postResult(ArrayList result) {
		super.onPostExecute(result);
	}

	@Override
	@SuppressWarnings("unchecked")
	protected ArrayList doInBackground(Void... params) {
		return loadVotes(params);
	}

}
