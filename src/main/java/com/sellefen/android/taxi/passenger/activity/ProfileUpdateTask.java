/*
 * Saves the passenger's edited nickname to the server on a background thread and, on success,
 * updates and stores the local passenger as well. submitProfile appends the phone number and
 * password to the URL. When the nickname is not blank, it also appends the nickname, URL-encoded
 * as UTF-8. It then posts the request and reports to MyProfile's handler: 701 on "success", 703
 * otherwise.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.os.AsyncTask;
import android.os.Message;
import android.util.Log;

import com.sellefen.android.taxi.passenger.R;
import com.sellefen.android.taxi.passenger.model.Passenger;
import com.sellefen.android.taxi.passenger.util.CommonUtil;
import com.sellefen.android.taxi.passenger.util.HttpUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;

class ProfileUpdateTask extends AsyncTask<Void, String, ArrayList> {
	
	final MyProfile profile;
	ProfileUpdateTask(MyProfile _profile){
		profile = _profile;
	}
	
	@Override
    protected ArrayList doInBackground(Void... params) {
        return submitProfile(params);
    }

	protected ArrayList submitProfile(Void... params) {
		
		HttpClient client = new DefaultHttpClient();
                
        String urlBase = profile.getResources().getString(R.string.update_passenger_url);        
        Passenger passenger = profile.app.getCurrentPassenger();
        urlBase += "?phoneNum="+ passenger.getPhoneNum() + "&password=" + passenger.getPassword();
        
        String nickname = profile.nicknameEdit.getText().toString();
        // A blank nickname leaves the parameter out entirely rather than sending an empty value.
        if(!CommonUtil.isBlank(nickname)){
        	try {
        		// Encoding keeps spaces, & or non-ASCII text from breaking the query; for example
        		// "a b" becomes "a+b".
        		urlBase += "&nickname=" + URLEncoder.encode(nickname, "UTF-8");
        	} catch (UnsupportedEncodingException e) {
        		// Every Java platform must support UTF-8, so this unencoded fallback should not be
        		// reached in practice.
        		urlBase += "&nickname=" + nickname;
        	}
        }        
        Log.d("TAXI_PASSENGER", "url:" + urlBase.replaceAll("password=[^&]*", "password=***"));
        HttpPost post = HttpUtil.postQuery(urlBase);        
        Message message = new Message();
        // 703 stays for network failures, a null reply, "error" and any other text.
        message.what = 703;
        try {
        	String responseText = client.execute(post, new BasicResponseHandler());
        	Log.d("TAXI_PASSENGER", "response text:" + responseText);
        	
        	if(responseText != null){
        		responseText = responseText.trim();
        		if (responseText.equals("error")) {
        			message.what = 703;        			
        		} else if (responseText.equals("success")) {
        			// The local nickname changes only when one was sent, so the local and server
        			// copies match.
        			if(!CommonUtil.isBlank(nickname)){
        				passenger.setNickname(nickname);  				
        			}        			
        			// The passenger is saved locally only after the server replied "success".
        			profile.app.savePassenger(passenger); // 更新app里面的登录信息  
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
        	// Sent in finally so MyProfile always gets exactly one message per run.
        	profile.handler.sendMessage(message);
        }        
        return null;
    }        
    /**
     * The result is always null; the outcome reaches MyProfile only through the handler.
     */
    protected void onPostExecute(ArrayList result) {    
    	super.onPostExecute(result);    	
    }
}
