/*
 * SQLite helper for the IM store. It has a local_msg table of messages and a contact_user table of
 * chat contacts, with column names taken from MessageKeys and UserKeys. Creating the database also
 * seeds contact_user with the current user's system id and phone number from the app. Any version
 * change drops both tables and recreates them, so stored messages and contacts are lost on
 * upgrade.
 */
package com.sellefen.android.taxi.passenger.im;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sellefen.android.taxi.passenger.util.AppConstants;
import com.sellefen.android.taxi.passenger.util.MessageKeys;
import com.sellefen.android.taxi.passenger.util.MyApp;
import com.sellefen.android.taxi.passenger.util.UserKeys;

public class ImDatabaseHelper extends SQLiteOpenHelper implements
		AppConstants {
	 MyApp app;
	public ImDatabaseHelper(Context context, String name, int version) {
		this(context, name, (SQLiteDatabase.CursorFactory) null, version);
	}

	public ImDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
		// The application context must be a MyApp, or this cast throws ClassCastException;
		// onCreate needs it for the current user's id and phone number.
		app = (MyApp)context.getApplicationContext();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		System.out.println("create a database");
		// SQLite gives char(n) and varchar(n) text affinity and does not enforce their lengths, so
		// the sizes below are not hard limits.
		db.execSQL("create table local_msg(" + MessageKeys.msgIdKey
				+ " integer PRIMARY KEY autoincrement, "
				+ MessageKeys.typeKey
				+ " char(1), "
				+ MessageKeys.userTypeKey
				+ " char(1), "
				+ MessageKeys.userPhoneNumKey
				+" char(11),"						
				+ MessageKeys.msgTypeKey
				+ " char(1),"						
				+ MessageKeys.msgKey
				+ " varchar(140), "
				+ MessageKeys.unreadKey
				+ " char(1), "
				+ MessageKeys.timeKey
				+ " char(13),"
				+ MessageKeys.myUserIdKey
				+ " integer )");
		db.execSQL("create table contact_user(" + UserKeys.idKey
		+ " integer PRIMARY KEY autoincrement, "
		+ UserKeys.userTypeKey
		+ " char(1), "
		+ UserKeys.userIdKey						
		+ " integer,"	
		+ UserKeys.nicknameKey		
		+ " varchar(20),"	
		+ UserKeys.imageTypeKey
		+ " varchar(5),"	
		+ UserKeys.phoneNumKey
		+ " char(11) , "
		+ UserKeys.genderKey
		+ " char(1)) "
	);
		//insert myself
		ContentValues values = new ContentValues();			 
		// The seed row uses the same defaults that IncomingMessageListener uses when it adds the
		// service passenger: gender 1, user type 1, jpg image type and an empty nickname.
		values.put(UserKeys.userIdKey, app.getSysId()); 		
		values.put(UserKeys.nicknameKey,"");		 
		values.put(UserKeys.genderKey,"1");		  
		values.put(UserKeys.userTypeKey, "1");		 
		values.put(UserKeys.phoneNumKey,app.getSysPhone());
		values.put(UserKeys.imageTypeKey,"jpg");
		// SQLiteDatabase.insert returns -1 on failure instead of throwing.
		db.insert("contact_user", null, values);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		System.out.println("upgrade a database");
		db.execSQL("DROP TABLE IF EXISTS local_msg");
		db.execSQL("DROP TABLE IF EXISTS contact_user");
		// Recreating through onCreate also re-seeds the current user's contact row.
		onCreate(db);
	}
}
