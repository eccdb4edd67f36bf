/*
 * Holds a server record that pairs a driver with an accepted flag and two time strings, all read
 * from JSON.
 */
package com.sellefen.android.taxi.passenger.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Acceptance implements Serializable {

	private Integer id;
	private DriverInfo driver;
	private String createTime;
	private Boolean accepted;
	private String acceptTime;

	public Acceptance() {

	}

	/**
	 * Every key is optional, and an absent key leaves its field null. A value of the wrong type
	 * throws JSONException, which is printed and ends parsing, so fields read after it also stay
	 * null.
	 */
	public Acceptance(JSONObject jsonAccept) {
		try {
			if (jsonAccept.has("id")) {
				this.id = jsonAccept.getInt("id");
			}
			// The driver object sits under the key "driver3" and is parsed by DriverInfo's JSON
			// constructor.
			if (jsonAccept.has("driver3")) {
				this.driver = new DriverInfo(jsonAccept.getJSONObject("driver3"));
			}
			if (jsonAccept.has("isAccept")) {
				this.accepted = jsonAccept.getBoolean("isAccept");
			}
			if(jsonAccept.has("createTimeStr")){
				this.createTime = jsonAccept.getString("createTimeStr");
			}
			if(jsonAccept.has("acceptTimeStr")){
				this.acceptTime = jsonAccept.getString("acceptTimeStr");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public Integer getId() {
		return id;
	}

	public DriverInfo getDriver() {
		return driver;
	}

	public String getCreateTime() {
		return createTime;
	}

	public Boolean getAccepted() {
		return accepted;
	}

}
