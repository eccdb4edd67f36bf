/*
 * Holds a ride request: who asked, when, the pickup address and coordinates, a message, the
 * assigned driver and a passenger comment. It is built from JSON or through setters. The
 * coordinates are kept as text just as they came in.
 */
package com.sellefen.android.taxi.passenger.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Ride implements Serializable {
	
	
	private String passengerId;
	private String useTime;
	private String fromAddr;
	private String fromLati;
	private String fromLongi;
	private String message;
	private String createTime;
	private DriverInfo driver;
	/**
	 * A primitive int, so a ride whose JSON has no "id" reads as 0 rather than null.
	 */
	private int id;
	private String fromPassengerComment;
	
	public String getFromPassengerComment() {
		return fromPassengerComment;
	}
	public void setDriver(DriverInfo driver) {
		this.driver = driver;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public int getId() {
		return id;
	}
	public void setUseTime(String useTime) {
		this.useTime = useTime;
	}
	public String getMessage() {
		return message;
	}
	public void setFromAddr(String fromAddr) {
		this.fromAddr = fromAddr;
	}
	public String getUseTime() {
		return useTime;
	}
	public void setFromLati(String fromLati) {
		this.fromLati = fromLati;
	}
	public String getFromAddr() {
		return fromAddr;
	}
	public void setFromLongi(String fromLongi) {
		this.fromLongi = fromLongi;
	}
	public String getFromLati() {
		return fromLati;
	}
	
	
	public Ride() {
		
	}
	
	/**
	 * Every key is optional. A wrong-typed value throws JSONException, which is printed and stops
	 * parsing, so the fields after it stay unset.
	 */
	public Ride(JSONObject ride) {
		try{
			if(ride.has("passengerId")) {
				this.passengerId = ride.getString("passengerId");
			}
			if(ride.has("useTime")) {
				this.useTime = ride.getString("useTime");
			}
			if(ride.has("fromAddr")) {
				this.fromAddr = ride.getString("fromAddr");
			}
			
			if(ride.has("fromLati")) {
				this.fromLati = ride.getString("fromLati");
			}
			// Longitude comes from key "fromlongi" (lower-case l), while latitude uses "fromLati".
			// The JSON must use exactly these spellings, or fromLongi stays null.
			if(ride.has("fromlongi")) {
				this.fromLongi = ride.getString("fromlongi");
			}
			if(ride.has("message")) {
				this.message = ride.getString("message");
			}
			if(ride.has("createTime")) {
				this.createTime = ride.getString("createTime");
			}
			if(ride.has("driver")) {
				// The nested driver is parsed by DriverInfo's JSON constructor, which has its own
				// optional keys.
				this.driver = new DriverInfo(ride.getJSONObject("driver"));
			}
			if(ride.has("id")) {
				this.id = ride.getInt("id");
			}
			if(ride.has("fromPassengerComment")) {
				this.fromPassengerComment= ride.getString("fromPassengerComment");
			}
		}catch(JSONException e) {
			e.printStackTrace();
		}
	}
	public String getFromLongi() {
		return fromLongi;
	}
	public DriverInfo getDriver() {
		return driver;
	}
	
	

}
