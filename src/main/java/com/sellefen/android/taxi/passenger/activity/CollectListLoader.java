/*
 * Loads one page of the passenger's collected items on a background thread. Each JSON entry is
 * appended as an Order to the activity's collectList, and the server's page total is stored in
 * pageInfo. The page requested is whatever pageInfo holds when the task runs, so
 * CollectMoreClickListener advances pageNum before calling loadData. Completion is reported only
 * through a Message to the activity's handler; the task result is always null.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.os.AsyncTask;
import android.os.Message;
import android.util.Log;

import com.sellefen.android.taxi.passenger.R;
import com.sellefen.android.taxi.passenger.model.Order;
import com.sellefen.android.taxi.passenger.model.Passenger;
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

class CollectListLoader extends AsyncTask<Void, Void, ArrayList> {
    final ActivityCollectList activity;

    CollectListLoader(ActivityCollectList activity) {
        this.activity = activity;
    }

    protected ArrayList loadList(Void... v) {

        // The list is created lazily and never cleared here, so each page's rows are appended
        // after those already loaded.
        if (activity.collectList == null) {
            activity.collectList = new ArrayList();
        }
        HttpClient httpClient = new DefaultHttpClient();
        Passenger taxiPassenger = activity.app.getCurrentPassenger();
        String baseUrl = activity.getResources().getString(R.string.passenger_collect_url);
        String url = baseUrl + "?phoneNum=" + taxiPassenger.getPhoneNum() + "&" + "password="
                + taxiPassenger.getPassword() + "&" + "pageNum=" + activity.pageInfo.getPageNum()
                + "&rowPerPage=" + activity.pageInfo.getPageSize();
        Log.d("TAXI_PASSENGER", "url:" + baseUrl);
        HttpPost request = HttpUtil.postQuery(url);
        Message msg = new Message();
        // Outcome codes are 708 for the no_data reply, 701 after a parsed page, and 703 otherwise,
        // including error, login_error and any exception.
        msg.what = 703;
        try {
            String text = httpClient.execute(request, new BasicResponseHandler());
            Log.d("TAXI_PASSENGER", "response text:" + text);
            if (text != null) {
                text = text.trim();
                if (text.equals("no_data")) {
                    msg.what = 708;
                } else if (text.equals("error") || text.equals("login_error")) {
                } else {
                    JSONObject responseObject = new JSONObject(text);
                    int totalPage = responseObject.getInt("totalPage");
                    // A reply without totalPage or data throws JSONException here; it is caught
                    // below and leaves code 703.
                    activity.pageInfo.setTotal(totalPage);
                    // 获取数据
                    JSONArray data = responseObject.getJSONArray("data");
                    int index = 0;
                    // Walks the array by index: for a 3-element data array, entries 0, 1 and 2
                    // become Orders in server order. An empty array adds nothing but still yields
                    // 701.
                    while (data != null && data.length() > 0 && index < data.length()) {
                        JSONObject obj = (JSONObject) data.opt(index);
                        Order order = new Order(obj);
                        activity.collectList.add(order);

                        index++;
                    }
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
            // Sent from the finally block, so exactly one message goes out per run, even when
            // parsing throws.
            activity.handler.sendMessage(msg);
        }
        return null;
    }

    protected void deliverResult(ArrayList result) {
        super.onPostExecute(result);
    }

    @Override
    protected ArrayList doInBackground(Void... params) {
        return loadList(params);
    }

    @Override
    protected void onPostExecute(ArrayList result) {
        deliverResult(result);
    }
}
