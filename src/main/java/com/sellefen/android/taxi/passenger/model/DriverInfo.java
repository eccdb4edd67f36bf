/*
 * Describes a driver: identity, phone, distance, order and rating counts, and vehicle details. It
 * is filled either from a JSON object or through setters. Acceptance, Order and Ride all build it
 * from nested JSON, so this constructor decides which driver fields those records expose.
 */
package com.sellefen.android.taxi.passenger.model;

import com.sellefen.android.taxi.passenger.util.CommonUtil;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class DriverInfo implements Serializable{
	
	private String driverId;
	private String realName;
	private String vehicleNo;
	private String vehicleType;
	
	public Boolean getAvailable() {
		return available;
	}
	public void setAvailable(Boolean available) {
		this.available = available;
	}
	public void setGoodCount(String goodCount) {
		this.goodCount = goodCount;
	}
	public String getSucOrderCount() {
		return sucOrderCount;
	}
	public void setBadCount(String badCount) {
		this.badCount = badCount;
	}
	public String getGoodCount() {
		return goodCount;
	}
	public void setMissCount(String missCount) {
		this.missCount = missCount;
	}
	public String getBadCount() {
		return badCount;
	}
	public void setDriverId(String driverId) {
		this.driverId = driverId;
	}
	public String getMissCount() {
		return missCount;
	}
	public void setRealName(String realName) {
		this.realName = realName;
	}
	private Boolean available;
	/**
	 * Unlike the other fields this one is public, so it can be set directly as well as read
	 * through getPhoneNum.
	 */
	public String phoneNum;
	private String distance;
	private String sucOrderCount;
	private String goodCount;
	private String badCount;
	private String missCount;
	public String getDistance() {
		return distance;
	}
	public void setVehicleNo(String vehicleNo) {
		this.vehicleNo = vehicleNo;
	}
	public String getPhoneNum() {
		return phoneNum;
	}
	
	public DriverInfo() {
		
	}
	public void setVehicleType(String vehicleType) {
		this.vehicleType = vehicleType;
	}
	
	/**
	 * Each key is read only if present, and a missing key leaves its field null. A value of the
	 * wrong type throws, which is printed and stops parsing, so the remaining fields stay null.
	 * vehicleNo, vehicleType and available are never read here; they get values only through their
	 * setters.
	 */
	public DriverInfo(JSONObject driver){
		try{
			if(driver.has("driverId")){
				// The id is read as an int and turned into text. For example, 42 becomes "42", and
				// a non-numeric value throws and ends parsing here.
				this.driverId = driver.getInt("driverId") + "";
			} 
			if(driver.has("realName")){
				this.realName = driver.getString("realName");
			}
			if(driver.has("phoneNum")){
				this.phoneNum = driver.getString("phoneNum");
			}
			if(driver.has("distance")){
				// distance is read as a double and stored as the text that CommonUtil.formatNumber
				// gives for the pattern "0".
				this.distance = CommonUtil.formatNumber(driver.getDouble("distance"), "0");
			}
			if(driver.has("sucOrderCount")){
				this.sucOrderCount = driver.getString("sucOrderCount");
			}
			if(driver.has("goodCount")){
				this.goodCount = driver.getString("goodCount");
			}
			if(driver.has("badCount")){
				this.badCount = driver.getString("badCount");
			}
			if(driver.has("missCount")){
				this.missCount = driver.getString("missCount");
			}
			
		}catch(JSONException e){
			e.printStackTrace();
		}
	}
	
	public String getDriverId() {
		return driverId;
	}
	public String getRealName() {
		return realName;
	}
	public String getVehicleNo() {
		return vehicleNo;
	}
	public String getVehicleType() {
		return vehicleType;
	}
	

}
