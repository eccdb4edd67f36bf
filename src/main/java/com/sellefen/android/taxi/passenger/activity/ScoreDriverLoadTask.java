/*
 * Runs on a background thread and fills the score screen's driver fields from one HTTP POST. It
 * reports the outcome to the screen's handler as a message code.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.os.AsyncTask;
import android.os.Message;
import android.util.Log;

import com.sellefen.android.taxi.passenger.R;
import com.sellefen.android.taxi.passenger.util.HttpUtil;
import com.sellefen.android.taxi.passenger.util.Md5;

import java.io.IOException;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Loads the driver shown on the reservation's score screen from driver_detail_url, whose reply is
 * "carNumber,name,phone,id,suc,good,bad,miss,gender": 701 with the fields set, 703 on any other
 * reply, 702 when the network fails.
 */
class ScoreDriverLoadTask extends AsyncTask<Void, Void, Void> {
	final ActivityScoreReservation scorePage;

	ScoreDriverLoadTask(ActivityScoreReservation scorePage) {
		this.scorePage = scorePage;
	}

	@Override
	protected Void doInBackground(Void... params) {
		HttpClient client = new DefaultHttpClient();
		String url = scorePage.getResources().getString(R.string.driver_detail_url);
		Log.d("TAXI_PASSENGER", "url:" + url);
		// The query carries contact fields 1 and 2 of the app, the second hashed with Md5, plus
		// the screen's driverId, all in the URL.
		HttpPost post = HttpUtil.postQuery(url + "?phone_num=" + scorePage.app.getContactFields()[1]
				+ "&password=" + Md5.md5(scorePage.app.getContactFields()[2]) + "&driver_id="
				+ scorePage.driverId);
		Message msg = new Message();
		// The code starts as 703, so a reply without nine fields, or any exception other than
		// IOException, still reports 703.
		msg.what = 703;
		try {
			String[] array = client.execute(post, new BasicResponseHandler()).trim().split(",");
			// The trim removes surrounding whitespace before the split. Example:
			// "A1,B,C,D,1,2,3,4,m" splits into nine items and gives 701. Eight or ten items leave
			// 703 and change no fields.
			if (array.length == 9) {
				scorePage.carNumber = array[0];
				scorePage.driverName = array[1];
				// The phone number names the driver's photo, and the call and add-contact buttons use it.
				scorePage.photoName = array[2];
				scorePage.sucCount = array[4];
				scorePage.goodCount = array[5];
				scorePage.badCount = array[6];
				scorePage.missCount = array[7];
				msg.what = 701;
			}
		} catch (IOException e) {
			e.printStackTrace();
			msg.what = 702;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Sent in finally, so the handler gets exactly one message per run. The fields are
			// written on this background thread before the message goes out.
			scorePage.handler.sendMessage(msg);
		}
		return null;
	}
}
