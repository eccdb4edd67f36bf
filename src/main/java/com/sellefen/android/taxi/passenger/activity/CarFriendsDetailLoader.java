/*
 * Fetches one car friend's details on a background thread, copies them into fields of
 * ActivityCarFriendsDetail and reports the outcome to the activity's handler as a Message. The
 * request carries contact fields, the passenger id and friendsId. The fields are written off the
 * UI thread, so the activity should read them only after the message arrives. The task result is
 * always null.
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
import org.json.JSONObject;

class CarFriendsDetailLoader extends AsyncTask<Void, Void, ArrayList> {
    final ActivityCarFriendsDetail activity;

    CarFriendsDetailLoader(ActivityCarFriendsDetail activity) {
        this.activity = activity;
    }

    protected ArrayList loadDetail(Void... v) {
        HttpClient httpClient = new DefaultHttpClient();
        String baseUrl = activity.getResources().getString(R.string.car_friends_detail_url);
        // The query string uses the contact fields at indexes 1 and 2, the second hashed with Md5;
        // only the base URL is logged, not the full query.
        String url = baseUrl + "?phone_num=" + activity.app.getContactFields()[1] + "&" + "password="
                + Md5.md5(activity.app.getContactFields()[2]) + "&"
                + "passenger_id=" + activity.app.getPassengerId() + "&" + "car_friends_id=" + activity.friendsId;
        Log.d("TAXI_PASSENGER", "url:" + baseUrl);
        HttpPost request = HttpUtil.postQuery(url);
        Message msg = new Message();
        // 703 stays the code unless every required field parses; it becomes 701 only at the end of
        // the success branch.
        msg.what = 703;
        try {
            String text = httpClient.execute(request, new BasicResponseHandler());
            Log.d("TAXI_PASSENGER", "response text:" + text);
            if (text != null) {
                text = text.trim();
                // The bare replies error and forbidden are not JSON and leave the code at 703.
                if (!text.equals("error") && !text.equals("forbidden")) {
                    JSONObject obj = new JSONObject(text);
                    activity.friendsId = obj.getInt("id");
                    if (obj.has("imageType")) {
                        activity.photoExt = obj.getString("imageType");
                    }
                    if (obj.has("phoneNum")) {
                        activity.phoneNum = obj.getString("phoneNum");
                    }
                    // nickname, idType and the four counts are read with getString, so a missing
                    // key throws; fields assigned before that point keep their new values while
                    // the message stays 703.
                    activity.nickname = obj.getString("nickname");
                    activity.typeCode = obj.getString("idType");
                    if (obj.has("label")) {
                        activity.labelText = obj.getString("label");
                    }
                    activity.successNum = obj.getString("successCount");
                    activity.goodNum = obj.getString("goodCount");
                    activity.badNum = obj.getString("badCount");
                    activity.missNum = obj.getString("missCount");
                    msg.what = 701;
                }
            }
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
            // Runs on every path, including the caught exceptions, so the handler receives exactly
            // one message per run.
            activity.handler.sendMessage(msg);
        }
        return null;
    }

    protected void deliverResult(ArrayList result) {
        super.onPostExecute(result);
    }

    @Override
    protected ArrayList doInBackground(Void... params) {
        return loadDetail(params);
    }

    @Override
    protected void onPostExecute(ArrayList result) {
        deliverResult(result);
    }
}
