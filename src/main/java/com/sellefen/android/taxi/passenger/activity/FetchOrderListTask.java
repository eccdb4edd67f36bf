/*
 * Background load of one page of the passenger's reservation orders. The current passenger's phone
 * number and password, with the page number and size from orderList.pageInfo, go in the query. The
 * reply's totalPage is written back to pageInfo, and each entry of its data array becomes a Ride
 * appended to orderList.orders. The outcome reaches orderList.handler as a Message: 701 when
 * parsed, 708 for no_data, 703 otherwise; the task's own result is always null.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.os.AsyncTask;
import android.os.Message;

import com.sellefen.android.taxi.passenger.R;
import com.sellefen.android.taxi.passenger.model.Passenger;
import com.sellefen.android.taxi.passenger.model.Ride;
import com.sellefen.android.taxi.passenger.util.HttpUtil;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

class FetchOrderListTask extends
        AsyncTask<Void, Void, ArrayList<Ride>> {
    final ActivityReservationOrderList orderList;

    FetchOrderListTask(ActivityReservationOrderList orderList) {
        this.orderList = orderList;
    }

    protected ArrayList<Ride>
    fetchOrderList(Void... voids) {
        // The list is created only once and never cleared here, so each page loaded is appended
        // after the pages already in it.
        if (null == orderList.orders) {
            orderList.orders = new ArrayList<Ride>();
        }
        HttpClient httpclient = new DefaultHttpClient();

        String url = orderList.getResources()
                .getString(R.string.reservaton_order_list);
        Passenger passenger = orderList.app.getCurrentPassenger();
        // The password goes in as getPassword returns it, with no hashing in this task.
        url += "?phoneNum=" + passenger.getPhoneNum()
                + "&password=" + passenger.getPassword()
                + "&pageNum=" + orderList.pageInfo.getPageNum()
                + "&rowPerPage=" + orderList.pageInfo.getPageSize();
        // print only the address, not the credentials in the query
        System.out.println("url:" + url.substring(0, url.indexOf("?")));
        HttpPost post = HttpUtil.postQuery(url);

        Message msg = new Message();
        msg.what = 703;

        try {
            ResponseHandler<String> responseHandler =
                    new BasicResponseHandler();
            String responseText = httpclient.execute(post,
                    responseHandler);
            if (null == responseText) {
                return null;
            } else {
                responseText = responseText.trim();
            }
            // no_data is the only reply with its own code, 708; error and login_error return with
            // 703 still set.
            if (responseText.equals("no_data")) {
                msg.what = 708;
                return null;
            } else if (responseText.equals("error") ||
                    responseText.equals("login_error")) {
                return null;
            } else {
                JSONObject obj = new JSONObject(responseText);
                // getInt and getJSONArray throw when a key is missing, and the general catch turns
                // that into a 703 message.
                int totalPage = obj.getInt("totalPage");
                orderList.pageInfo.setTotal(totalPage);
                JSONArray orderArray = obj.getJSONArray("data");

                for (int i = 0; null != orderArray
                        && orderArray.length() > 0
                        && i < orderArray.length(); i++) {
                    // Each entry must be a JSONObject; anything else makes the cast throw and ends
                    // the run with 703, keeping the Rides already added.
                    JSONObject orderObj = (JSONObject) orderArray
                            .opt(i);
                    Ride order = new Ride(orderObj);
                    orderList.orders.add(order);
                }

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
            // Runs after every return, including the 708 one, so the handler receives exactly one
            // message per page request.
            orderList.handler.sendMessage(msg);
        }
        return null;

    }

    /**
     * Hands the always-null result to AsyncTask's own onPostExecute; the orders reach the screen
     * through orderList.orders and the handler.
     */
    protected void deliverResult(ArrayList<Ride> data) {
        super.onPostExecute(data);
    }

    @Override
    protected ArrayList<Ride> doInBackground(Void... params) {
        return fetchOrderList(params);
    }

    @Override
    protected void onPostExecute(ArrayList<Ride> result) {
        deliverResult(result);
    }
}
