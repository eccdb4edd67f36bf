/*
 * Loads the vote list for ActivityVoteList on a background thread, rebuilding activity.voteList
 * from a JSON array reply and reporting to the activity's handler. Unlike the order tasks, it
 * reads the phone number and password from the app's contact fields 1 and 2. It passes the
 * password through Md5.md5 and sends memberType=p. Each array element becomes a Notice; the
 * message is 701 after parsing and 703 otherwise.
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

class VoteListLoadTask extends AsyncTask<Void, String, ArrayList>{
	final ActivityVoteList activity;
	VoteListLoadTask(ActivityVoteList activity){
		this.activity = activity;
	}
	@Override
    protected ArrayList doInBackground(Void... params) {
    	// The list is replaced before the request, so a failed load leaves it empty rather than
    	// holding earlier results.
    	activity.voteList = null;// 先置空
    	activity.voteList = new ArrayList<Notice>();// 初始一个列表
    	
    	HttpClient client = new DefaultHttpClient();
        String urlBase = activity.getResources().getString(R.string.vote_list_url);
        urlBase += "?phone_num=" + activity.app.getContactFields()[1] + "&password=" + Md5.md5(activity.app.getContactFields()[2]) + "&memberType=p";
        
        Log.d("TAXI_PASSENGER", "url:" + urlBase.replaceAll("password=[^&]*", "password=***"));
        HttpPost request = HttpUtil.postQuery(urlBase);        
        Message message = new Message();
        message.what = 703;
        	
        try {
        	String responseText = client.execute(request, new BasicResponseHandler());
        	Log.d("TAXI_PASSENGER", "response text:" + responseText);
        	
        	if(responseText != null){
        		responseText = responseText.trim();
        		// Only "error" and "forbidden" are treated as refusals; any other text must parse
        		// as a JSON array, or the catch leaves 703.
        		if (!responseText.equals("error") && !responseText.equals("forbidden")) {
        			JSONArray jsArrData = new JSONArray(responseText);        			
        			// An empty array adds nothing but still reaches 701, giving the activity an
        			// empty list.
        			for (int i = 0;null != jsArrData&& jsArrData.length() > 0 && i < jsArrData.length(); i++) {
        				JSONObject jsObj = (JSONObject) jsArrData.opt(i);
        				Notice bean = new Notice();
        				// getInt and getString throw when a key is missing, ending the loop;
        				// notices already added stay in the list while the message stays 703.
        				int id = jsObj.getInt("id");
        				String title = jsObj.getString("name");
        				int already_vote = jsObj.getInt("voteCount");
        				int chooseType = jsObj.getInt("chooseType");
        				String time = jsObj.getString("createTimeStr");
        				String endTime = jsObj.getString("endDateStr");
        				
        				// Fields map as follows: chooseType goes to typeId, voteCount to status,
        				// createTimeStr to content and endDateStr to remark.
        				bean.setId(id);
        				bean.setTitle(title);
        				bean.setTypeId(chooseType);
        				bean.setStatus(already_vote);
        				bean.setContent(time);
        				bean.setRemark(endTime);
        				//将投票添加到投票列表
        				activity.voteList.add(bean); 
        			}   
        			message.what = 701;//更新ui
        			
        		}
        	}	                
        }catch(ClientProtocolException e){
        	e.printStackTrace();
        }catch(IOException e) {
        	e.printStackTrace();
        }catch(Exception e){
        	e.printStackTrace();
        }finally{
        	// Sent in finally so the activity gets exactly one message per run.
        	activity.handler.sendMessage(message);
        }        
        return null;
    }        
    /**
     * The result is always null; the activity learns the outcome only through the handler.
     */
    protected void onPostExecute(ArrayList result) {    
    	super.onPostExecute(result);    	
    }
}
