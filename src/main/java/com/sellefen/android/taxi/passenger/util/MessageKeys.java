/*
 * String names for message record fields. They are static but not final, and userPhoneNumKey and
 * userTypeKey hold the same values as the matching UserKeys fields.
 */
package com.sellefen.android.taxi.passenger.util;

/**
 * 信息Value
 */
public class MessageKeys {
	public static String msgIdKey = "msg_id";
	public static String typeKey = "type";
	public static String myUserIdKey = "my_user_id";
	public static String userTypeKey = "user_type";
	public static String userPhoneNumKey = "user_phone_num";
	public static String msgTypeKey = "msg_type";
	public static String msgKey = "msg";
	public static String unreadKey = "unread";
	public static String timeKey = "time";
}
