/*
 * Background task that fetches one driver's details from the server, copies the reply's fields
 * into ActivityDriverDetail2 and reports the outcome to the page's handler. doInBackground
 * forwards to loadDriverDetail, which does all the work on the worker thread and always returns
 * null, so onPostExecute carries no data. The page learns the outcome only from the message code:
 * 701 when the reply is neither "error" nor "forbidden", 703 otherwise.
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
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;

class DetailLoadTask extends AsyncTask {
	final ActivityDriverDetail2 detailPage;

	DetailLoadTask(ActivityDriverDetail2 detailPage) {
		this.detailPage = detailPage;
	}

	protected ArrayList loadDriverDetail(Void[] params) {
		HttpClient client = new DefaultHttpClient();
		String url = detailPage.getResources().getString(
				R.string.driver_detail_url);
		// The user's phone (contact field 1), an MD5 of contact field 2 and the driver id go into
		// the query string, which is then handed to HttpUtil.postQuery.
		String requestUrl = url + "?phone_num=" + detailPage.app.getContactFields()[1]
				+ "&password=" + Md5.md5(detailPage.app.getContactFields()[2]) + "&driver_id="
				+ detailPage.driverId;
		Log.d("TAXI_PASSENGER", "url:" + url);
		HttpPost post = HttpUtil.postQuery(requestUrl);
		Message msg = new Message();
		// 703 is the default, so it stays in place after an exception or an "error" or "forbidden"
		// reply.
		msg.what = 703;
		try {
			String response = client.execute(post,
					new BasicResponseHandler());
			Log.d("TAXI_PASSENGER", "response text:" + response);
			if (response != null) {
				String text = response.trim();
				if ((!text.equals("error")) && (!text.equals("forbidden"))) {
					String[] array = text.split(",");
					// Fields are copied only when the reply splits into exactly nine parts: 0 car
					// number, 1 name, 2 phone, 4 to 7 the four counts, 8 gender; index 3 is not
					// read. With any other count nothing is copied, but 701 is still sent.
					if (array.length == 9) {
						detailPage.phoneNumText = array[2];
						detailPage.driverName = array[1];
						detailPage.carNumber = array[0];
						detailPage.sucNum = array[4];
						detailPage.goodCount = array[5];
						detailPage.badCount = array[6];
						detailPage.missCount = array[7];
						detailPage.genderValue = array[8];
					}
					msg.what = 701;
				}
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			// Sending in finally makes every run post exactly one message, even after an
			// exception. The page's fields are written on the worker thread before this message is
			// queued.
			detailPage.handler.sendMessage(msg);
		}
		return null;
	}

	protected void onDetailLoaded(ArrayList result) {
		super.onPostExecute(result);
	}

	@Override
	protected void onPostExecute(Object result) {
		onDetailLoaded((ArrayList) result);
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return loadDriverDetail((Void[]) params);
	}
}
