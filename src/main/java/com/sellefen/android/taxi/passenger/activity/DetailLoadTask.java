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

	DetailLoadTask(ActivityDriverDetail2 paramActivityDriverDetail2) {
		this.detailPage = paramActivityDriverDetail2;
	}

	protected ArrayList loadDriverDetail(Void[] paramArrayOfVoid) {
		HttpClient localHttpClient = new DefaultHttpClient();
		String str1 = detailPage.getResources().getString(
				R.string.driver_detail_url);
		String str2 = str1 + "?phone_num=" + detailPage.app.getContactFields()[1]
				+ "&password=" + Md5.md5(detailPage.app.getContactFields()[2]) + "&driver_id="
				+ detailPage.driverId;
		Log.d("TAXI_PASSENGER", "url:" + str1);
		HttpPost localHttpGet = HttpUtil.postQuery(str2);
		Message localMessage = new Message();
		localMessage.what = 703;
		try {
			String str3 = (String) localHttpClient.execute(localHttpGet,
					new BasicResponseHandler());
			Log.d("TAXI_PASSENGER", "response text:" + str3);
			if (str3 != null) {
				String str4 = str3.trim();
				if ((!str4.equals("error")) && (!str4.equals("forbidden"))) {
					String[] array = str4.split(",");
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
					localMessage.what = 701;
				}
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			detailPage.handler.sendMessage(localMessage);
		}
		return null;
	}

	protected void onDetailLoaded(ArrayList paramArrayList) {
		super.onPostExecute(paramArrayList);
	}

	@Override
	protected void onPostExecute(Object result) {
		onDetailLoaded((ArrayList) result);
	}

	@Override
	protected Object doInBackground(Object[] paramArrayOfParams) {
		return loadDriverDetail((Void[]) paramArrayOfParams);
	}
}
