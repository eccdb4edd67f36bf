/*
 * Background call that asks the server to reset the new-request count of the current reservation
 * order. It posts the phone number and the MD5-hashed password from the contact fields together
 * with the order id. On any reply other than error or forbidden it sends what 201 to
 * detail.handler. No message is sent on failure, so the handler hears only of success; the task's
 * own result is always null.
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

class ResetRequestCountTask extends AsyncTask<Void,Void,ArrayList<HashMap<String, String>>>{
    final ActivityReservationDetail detail;

    ResetRequestCountTask(ActivityReservationDetail detail) {
        this.detail = detail;
    }

    protected ArrayList<HashMap<String, String>> resetNewRequestCount(Void...params) {
        HttpClient httpclient = new DefaultHttpClient();

        String url = detail.getResources().getString(R.string.reservation_reset_new_requests_num_url);
        // The phone_num parameter is contact field 1 and password is the MD5 of contact field 2;
        // only the order id identifies which count to reset.
        url = url + "?phone_num=" + detail.app.getContactFields()[1] + "&password="
                + Md5.md5(detail.app.getContactFields()[2]) + "&reservation_order_id=" + detail.orderId;
        // log only the address, not the credentials in the query
        Log.d("TAXI_PASSENGER", "url:" + url.substring(0, url.indexOf("?")));
        HttpPost post = HttpUtil.postQuery(url);

        try {
            ResponseHandler<String> responseHandler = new BasicResponseHandler();
            String responseText = httpclient.execute(post,responseHandler);
            Log.d("TAXI_PASSENGER", "response text:" + responseText);
            // A null reply returns without any message, just like error and forbidden below.
            if (null == responseText) {
                return null;
            } else {
                responseText = responseText.trim();
            }
            if (responseText.equals("error") || responseText.equals("forbidden")) {
                return null;
            }
            // Any other text, an empty reply included, counts as success; the reply content is not
            // checked further.
            Message msg = new Message();
            msg.what = 201;
            detail.handler.sendMessage(msg);
            Log.i("TAXI_PASSENGER", "reset new request num success ....");
        } catch (ClientProtocolException e1) {
            e1.printStackTrace();
            return null;
        } catch (IOException e1) {
            e1.printStackTrace();
            return null;
        } catch (Exception e1) {
            e1.printStackTrace();
            return null;
        }
        return null;
    }

    /**
     * Hands the always-null result to AsyncTask's own onPostExecute; success reaches the activity
     * only as the 201 message.
     */
    protected void deliverResult(ArrayList<HashMap<String,String>> data){
        super.onPostExecute(data);
    }
    @Override
    protected ArrayList<HashMap<String, String>> doInBackground(Void... params) {
        return resetNewRequestCount(params);
    }

    @Override
    protected void onPostExecute(ArrayList<HashMap<String, String>> result) {
        deliverResult(result);
    }
}
