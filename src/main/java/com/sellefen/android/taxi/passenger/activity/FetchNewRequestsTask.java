/*
 * Background download of the new share requests for one reservation order. doInBackground posts
 * the account credentials and order id to the configured URL, parses the reply into string maps
 * written straight into detail.newRequests, and reports the outcome to detail.handler as a Message
 * whose what is 701 on a parsed reply and 703 otherwise. The task's own result is always null, so
 * the list must be read from the activity once the handler message arrives.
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

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;

class FetchNewRequestsTask extends AsyncTask<Void, Void, ArrayList<HashMap<String, String>>> {
    final ActivityReservationDetail detail;

    FetchNewRequestsTask(ActivityReservationDetail detail) {
        this.detail = detail;
    }

    protected ArrayList<HashMap<String, String>>
    fetchNewRequests(Void... voids) {
        // The list is replaced, not cleared, at the start of every run, so entries from an earlier
        // fetch are dropped even when this run fails.
        detail.newRequests = null;
        detail.newRequests = new ArrayList<HashMap<String, String>>();
        HttpClient httpclient = new DefaultHttpClient();

        String url = detail.getResources().getString(
                R.string.reservation_new_requests_url);
        // The phone_num parameter is contact field 1 and password is the MD5 of contact field 2,
        // followed by the passenger id and this order's id.
        url = url
                + "?phone_num="
                + detail.app.getContactFields()[1]
                + "&password="
                + Md5.md5(detail.app.getContactFields()[2])
                + "&passenger_id="
                + detail.app.getPassengerId()
                + "&reservation_order_id="
                + detail.orderId;
        // log only the address, not the credentials in the query
        Log.d("TAXI_PASSENGER", "url:" + url.substring(0, url.indexOf("?")));
        HttpPost post = HttpUtil.postQuery(url);

        // Starts at 703 so every early return and caught exception still reports failure through
        // the finally block.
        Message msg = new Message();
        msg.what = 703;

        try {
            ResponseHandler<String> responseHandler = new
                    BasicResponseHandler();
            String responseText = httpclient.execute(post,
                    responseHandler);
            Log.d("TAXI_PASSENGER", "response text:" + responseText);
            if (null == responseText) {
                return null;
            } else {
                responseText = responseText.trim();
            }
            // The bare replies error and forbidden skip parsing; msg keeps 703 and newRequests
            // stays empty.
            if (!responseText.equals("error") && !responseText
                    .equals("forbidden")) {
                JSONArray requestArray = new JSONArray(
                        responseText);

                for (int i = 0; null != requestArray &&
                        requestArray.length() > 0 &&
                        i < requestArray
                                .length(); i++) {
                    String request = requestArray.opt(i).toString();
                    // The -1 limit keeps empty fields, so "12,34,,nick,1,0.5,hi" gives 7 elements:
                    // image_type is left out because field 2 is empty, and label becomes ""
                    // because there is no eighth field. Fewer than 7 fields throws, and the
                    // general catch ends the run with 703, keeping the maps already added.
                    String[] elements = request.split(",", -1);

                    HashMap<String, String> map = new
                            HashMap<String, String>();
                    map.put("relation_p2p_id", elements[0]);
                    map.put("passenger_id", elements[1]);
                    if (null != elements[2] && !elements[2]
                            .equals("")) {
                        map.put("image_type", elements[2]);
                    }
                    map.put("name", elements[3]);
                    map.put("type", elements[4]);
                    map.put("distance", elements[5]);
                    map.put("one_sentence", elements[6]);
                    if (elements.length == 8 &&
                            null != elements[7] && !elements
                            .equals("")) {
                        map.put("label", elements[7]);
                    } else {
                        map.put("label", "");
                    }
                    detail.newRequests.add(map);
                }

                // Also reached for an empty array, so 701 can arrive with an empty list.
                msg.what = 701;
            }
        } catch (ClientProtocolException e1) {
            e1.printStackTrace();
            return null;
        } catch (IOException e1) {
            e1.printStackTrace();
            return null;
        } catch (Exception e1) {
            e1.printStackTrace();
            return null;
        } finally {
            // Runs after every return inside the try, so the handler gets exactly one message per
            // run.
            detail.handler.sendMessage(msg);
        }
        return null;

    }

    /**
     * Hands the result, always null here, to AsyncTask's own onPostExecute; the data reaches the
     * activity only through newRequests and the handler.
     */
    protected void deliverResult(ArrayList<HashMap<String, String>> data) {
        super.onPostExecute(data);
    }

    @Override
    protected ArrayList<HashMap<String, String>> doInBackground(
            Void... params) {
        return fetchNewRequests(params);
    }

    @Override
    protected void onPostExecute(
            ArrayList<HashMap<String, String>> result) {
        deliverResult(result);
    }
}
