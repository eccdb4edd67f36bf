/*
 * Holds an order's id, passenger id, driver and creation time, built from JSON.
 */
package com.sellefen.android.taxi.passenger.model;

import org.json.JSONObject;

public class Order {
	private Integer id;
	private Integer passengerId;
	private DriverInfo driverInfo;
	private String createTime;
	
	public Order() {
		
	}
	
	public Order(JSONObject json) {
		try{
			// id and passengerId are required. getInt throws when either is missing, the catch
			// below prints the error, and every later field stays null.
			this.id = json.getInt("id");
			this.passengerId = json.getInt("passengerId");
			if(json.has("driverInfo")){
				this.driverInfo = new DriverInfo(json.getJSONObject("driverInfo"));
			}
			if(json.has("createTimeStr")){
				this.createTime= json.getString("createTimeStr");
			}
		}catch(Exception e){
			//ignore
			e.printStackTrace();
		}
	}

	public DriverInfo getDriverInfo() {
		return driverInfo;
	}
	


}
