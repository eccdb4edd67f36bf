/*
 * Static helpers for form POSTs with Apache HttpClient. postQuery turns a url with a query string
 * into a POST whose body carries that query. The three postForm variants encode a parameter map as
 * a form body, execute it on a new client, and reduce the reply to a boolean, an ok-prefixed
 * string or the raw text, with failures mapped to false or "error". readStream drains an
 * InputStream into a byte array.
 */
package com.sellefen.android.taxi.passenger.util;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class HttpUtil implements AppConstants {

	/** A POST of the url whose query, the credentials among it, goes in the form body and not in the url. */
	public static HttpPost postQuery(String url) {
		int query = url.indexOf('?');
		HttpPost post = new HttpPost(query < 0 ? url : url.substring(0, query));
		if (query >= 0) {
			// The query is sent exactly as given, with no re-encoding, so callers must already
			// have escaped its values.
			StringEntity entity = new StringEntity(url.substring(query + 1), "UTF-8");
			entity.setContentType("application/x-www-form-urlencoded; charset=UTF-8");
			post.setEntity(entity);
		}
		return post;
	}
	
	/**
	 * Returns true only for HTTP 200 with a trimmed body of exactly "ok". Any other status, body
	 * or exception yields false.
	 */
	public static boolean postFormCheckOk(String url, Map<String, String> params,
			String charset) {
		try {
			List<NameValuePair> formparams = new ArrayList<NameValuePair>();
			// A null or empty map still sends an empty form body.
			if (params != null && !params.isEmpty()) {
				for (Map.Entry<String, String> entry : params.entrySet()) {
					formparams.add(new BasicNameValuePair(entry.getKey(), entry
							.getValue()));
				}
			}
			// The charset names the encoding for the form values. An unsupported name throws here,
			// ends in the first catch, and returns false.
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(formparams,
					charset);
			HttpPost httppost = new HttpPost(url);
			httppost.setEntity(entity);
			DefaultHttpClient httpclient = new DefaultHttpClient();
			HttpResponse response = httpclient.execute(httppost);
			Log.d("TAXI_PASSENGER", "response.getStatusLine().getStatusCode() :" + response.getStatusLine().getStatusCode());
			if(response.getStatusLine().getStatusCode()==200){
				if(EntityUtils.toString(response.getEntity()).trim().equals("ok")){
					return true;
				}
			}
		} catch (UnsupportedEncodingException e) {
			Log.w("TAXI_PASSENGER", e.getMessage());
		} catch (ClientProtocolException e) {
			Log.w("TAXI_PASSENGER", e.getMessage());
		} catch (IOException e) {
			Log.d("TAXI_PASSENGER", "连接失败！");
		}
		return false;
	}
    /**
     * Copies in 1024-byte chunks until read returns -1, then closes the input. A null stream
     * returns null rather than an empty array.
     */
    public static byte[] readStream(InputStream in) throws IOException {	
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		if(in!=null){
			byte[] buffer = new byte[1024];
			int len = -1;
			while ((len = in.read(buffer)) != -1) {
				outStream.write(buffer, 0, len);
			}
			outStream.close();
			in.close();
			return outStream.toByteArray();
		}
		return null;
	}
	
	
	public static String postFormOrError(String url, Map<String, String> params,
			String charset) {
		try {
			List<NameValuePair> formparams = new ArrayList<NameValuePair>();
			if (params != null && !params.isEmpty()) {
				for (Map.Entry<String, String> entry : params.entrySet()) {
					formparams.add(new BasicNameValuePair(entry.getKey(), entry
							.getValue()));
				}
			}
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(formparams,
					charset);
			HttpPost httppost = new HttpPost(url);
			httppost.setEntity(entity);
			DefaultHttpClient httpclient = new DefaultHttpClient();
			// BasicResponseHandler throws for status codes of 300 and above, so only successful
			// replies reach the checks below.
			String result = httpclient.execute(httppost,
					new BasicResponseHandler());
			System.out.println("-------" + result.trim());
			// For example, "ok,15" is returned whole and "ok" returns "ok". Anything else, such as
			// " error " or "done", falls through to "error".
			if(result.trim().length()>2 && result.trim().startsWith("ok")){
				return result.trim();
			}else if(result.trim().equals("ok")){
				return "ok";
			}
		} catch (UnsupportedEncodingException e) {
			Log.w("TAXI_PASSENGER", e.getMessage());
		} catch (ClientProtocolException e) {
			Log.w("TAXI_PASSENGER", e.getMessage());
		} catch (IOException e) {
			Log.d("TAXI_PASSENGER", "连接失败！");
		} catch(Exception e){
			Log.d("TAXI_PASSENGER", e.getMessage());
		}
		return "error";
	}

	/**
	 * Returns the trimmed body whatever its content, so a server reply of "error" cannot be told
	 * apart from a failed request.
	 */
	public static String postForm(String url, Map<String, String> params,
			String charset) {
		try {
			List<NameValuePair> formparams = new ArrayList<NameValuePair>();
			if (params != null && !params.isEmpty()) {
				for (Map.Entry<String, String> entry : params.entrySet()) {
					formparams.add(new BasicNameValuePair(entry.getKey(), entry
							.getValue()));
				}
			}
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(formparams,
					charset);
			HttpPost httppost = new HttpPost(url);
			httppost.setEntity(entity);
			DefaultHttpClient httpclient = new DefaultHttpClient();
			String result = httpclient.execute(httppost,
					new BasicResponseHandler());
			System.out.println("------result-" + result.trim());
			return result.trim();
		} catch (UnsupportedEncodingException e) {
			Log.w("TAXI_PASSENGER", e.getMessage());
		} catch (ClientProtocolException e) {
			Log.w("TAXI_PASSENGER", e.getMessage());
		} catch (IOException e) {
			Log.d("TAXI_PASSENGER", "连接失败！");
		}catch (Exception e) {
			Log.d("TAXI_PASSENGER", e.getMessage());
		}
		return "error";
	}
}
