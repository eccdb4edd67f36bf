/*
 * String names for user record fields; idKey matches the BaseColumns _ID name, and the phone and
 * type keys share their values with MessageKeys.
 */
package com.sellefen.android.taxi.passenger.util;

/**
 * 用户Value
 */
public class UserKeys {
	public static String idKey = "_id";
	public static String nicknameKey = "nickname";
	public static String phoneNumKey = "user_phone_num";
	public static String userIdKey = "user_id";
	public static String genderKey = "user_gender";
	public static String userTypeKey = "user_type";
	public static String imageTypeKey = "user_image_type";
}
