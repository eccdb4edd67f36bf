/*
 * Builds a new ride order from state kept in the app object, sends it with HTTP GET, and reports
 * to ActivityConfirmingCar's handler. The query holds the contact name and phone, passenger id,
 * position, location name, order type, driver phone numbers, an optional destination and the tips.
 * While building it, the task writes the type and numbers back with setOrderTypeAndDrivers. Before
 * sending, it clears the order id. Only a positive numeric reply is stored as the order id and
 * sets hasOrderRequest true, with code 5. Every other outcome gives code 4.
 */
package com.sellefen.android.taxi.passenger.util;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.sellefen.android.taxi.passenger.R;
import com.sellefen.android.taxi.passenger.activity.ActivityConfirmingCar;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Pattern;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @function 新的呼叫请求发送（向服务器提交申请的信息）
 * @category 服务器返回的是orderId（大于0的数字）
 */
public class TaskNewOrder implements AppConstants, Runnable { 
	Context context; //传递过来的context
	ActivityConfirmingCar activity;  // context, 可以得到myApp
	MyApp app; // 乘客端对全局的app对象
	/**
	 * "A" sends the single selected driver's number. Any other value sends every number in the
	 * driver list, and a null value throws NullPointerException at the equals check.
	 */
	private String orderType = null;   //订单类型，"A" 时只发给一个司机
	public TaskNewOrder(Context context, String orderType){
		this.context =context;
		this.activity =(ActivityConfirmingCar) this.context ;
		app = (MyApp) activity.getApplication();
		this.orderType = orderType;
		Log.d("TAXI_PASSENGER", "Thread TaskNewOrder started...");
	}
	@Override
	public void run() {
		if (!Thread.currentThread().isInterrupted()) { // if thread not interrupted
			HttpClient httpClient = new DefaultHttpClient(); //创建httpClient对象
			String urlString = context.getResources().getString(R.string.send_new_order_url);
			try {
				// Name, address and destination are URL-encoded as UTF-8; phone numbers, ids,
				// coordinates and tips are appended as they are.
				urlString += "?passenger_name="+URLEncoder.encode(app.getContactFields()[0],"utf-8");
				urlString += "&passenger_phone_num="+app.getContactFields()[1];
				urlString += "&passengerId="+this.app.getPassengerId();
				// E6 values are integers of millionths of a degree, so 39904200 divided by 1e6
				// gives 39.9042.
				urlString += "&lati="+this.app.getCurrentGeoPoint().getLatitudeE6()/1e6; // 纬度 latitude
				urlString += "&longti="+this.app.getCurrentGeoPoint().getLongitudeE6()/1e6; // 经度
				urlString += "&addr="+URLEncoder.encode(this.app.getLocationName(),"utf-8"); //用户的地址
				urlString += "&type="+this.orderType;  //订单类型
				if(!this.orderType.equals("A")){  //传递的参数是多个司机手机号，用逗号拼接成一个字符串
					urlString += "&driver_phone_num=";
					JSONArray driversArray = app.getDriverList();
					String driverArrayStr = "";
					// Example: three drivers with numbers a, b and c give "a,b,c", because the
					// comma is added for every index except the last.
					for(int i=0; i<driversArray.length(); ++i){
						JSONObject driver = (JSONObject) driversArray.opt(i);
						// With org.json, getString throws JSONException for a missing key, which
						// aborts the task through the catch below with code 4.
						if(driver.getString("phoneNum") != null){
							if(i<driversArray.length()-1)
								driverArrayStr += driver.getString("phoneNum")+",";
							else
								driverArrayStr += driver.getString("phoneNum");		
						}
					}
					urlString += driverArrayStr;
					// Stored before the request is sent, so the app keeps this type and these
					// numbers even if the order then fails.
					app.setOrderTypeAndDrivers(new String[]{this.orderType, driverArrayStr});
				}else{  //传递的参数是一个司机的手机号
					JSONObject driverJsonObject = app.getSelectedDriver();
					String driverPhoneNum = driverJsonObject.getString("phoneNum");
					urlString += "&driver_phone_num="+ driverPhoneNum;				
					app.setOrderTypeAndDrivers(new String[]{this.orderType, driverPhoneNum});
				}
				if (app.getDestination() != null) {   //说明乘客填写了目的地
					urlString += "&destination="+URLEncoder.encode(app.getDestination(),"utf-8");
				}
				urlString += "&tips="+app.getTips();
			} catch (JSONException e) {
				e.printStackTrace();
				//发消息给activity去处理消息结果
				Message msg = new Message();
				msg.what = 4;   //发送请求失败
				activity.getHandler().sendMessage(msg);
				// Returns after sending code 4, so no request is made and hasOrderRequest is left
				// untouched.
				return;
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			Log.d("TAXI_PASSENGER","url:"+urlString);
			HttpGet httpGet = new HttpGet(urlString);  //create a get request
			Message msg = new Message();
			msg.what = 4;   //发送请求失败
			try {
				// Cleared first, so any outcome except a successful reply leaves the order id
				// null.
				app.setOrderId(null);
				//附近呼车时把位置名设为"附近"
				if(this.app.nearbyPickup){
					// The URL was already built, so the request carries the previous location
					// name; only later readers of the app see the nearby text.
					this.app.setLocationName(this.app.getResources().getString(R.string.nearby));
				}
				BasicResponseHandler basicHandler = new BasicResponseHandler();
				String responseText = httpClient.execute(httpGet,basicHandler);
				Log.d("TAXI_PASSENGER","response text:"+responseText);
				String regex = "[0-9]+";        //如果是数字，则为正确
				Pattern pattern = Pattern.compile(regex);
				//返回大于0的数字即为orderId
				if (responseText != null && pattern.matcher(responseText.trim()).matches() && Integer.parseInt(responseText.trim())>0) { 
					msg.what = 5;   //发送请求成功
					this.app.setHasOrderRequest(true);
					this.app.setOrderId(responseText.trim());
					Log.d("TAXI_PASSENGER", "new order upload success");
				}
				else{
					this.app.setHasOrderRequest(false);
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
				this.app.setHasOrderRequest(false);
			} catch (IOException e) {
				e.printStackTrace();
				this.app.setHasOrderRequest(false);
			} finally{
				//发消息给activity去处理消息结果
				this.activity.getHandler().sendMessage(msg);
			}
		}
	}
}
