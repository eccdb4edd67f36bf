/*
 * Holds the passenger's account: id, nickname, phone number, password and VIP flag. It is built
 * from JSON or through setters, and the tasks read it to send credentials.
 */
package com.sellefen.android.taxi.passenger.model;

import java.io.Serializable;

import org.json.JSONObject;

public class Passenger  implements Serializable {

	private Integer id;
	private String nickname;
	private String phoneNum;
	private String password;
	private Boolean vip;
	
	public Passenger() {
		
	}
	
	/**
	 * id, nickname and phoneNum are required, so a missing one throws, is printed, and leaves the
	 * later fields null. The password comes from key "passwd" and the VIP flag from "isVip"; both
	 * are optional.
	 */
	public Passenger(JSONObject json) {
		try{
			this.id = json.getInt("id");
			this.nickname = json.getString("nickname");
			this.phoneNum =  json.getString("phoneNum");
			if(json.has("passwd")){
				this.password = json.getString("passwd");
			}
			if(json.has("isVip")){
				this.vip = json.getBoolean("isVip");
			}
		}catch(Exception e){
			//ignore
			e.printStackTrace();
		}
	}

	public Integer getId() {
		return id;
	}

	public void setVip(Boolean vip) {
		this.vip = vip;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getNickname() {
		return nickname;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getPassword() {
		return password;
	}

	public Boolean getVip() {
		return vip;
	}
	
}
