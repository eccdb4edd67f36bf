/*
 * Conversation list screen. Each time it resumes, it rebuilds chatItems from the local_msg and
 * contact_user tables and tells the ChatListAdapter to redraw. A receiver for the update_chat_list
 * action lives from onCreate to onDestroy. While the screen is resumed, app.resumedChatScreen
 * holds this class name; onPause empties it again. The right button leads to showClearConfirm.
 * clearChatList deletes the passenger's messages and then rebuilds the list through loadChatList.
 */
package com.sellefen.android.taxi.passenger.im;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.sellefen.android.taxi.passenger.R;
import com.sellefen.android.taxi.passenger.util.AppConstants;
import com.sellefen.android.taxi.passenger.util.MessageKeys;
import com.sellefen.android.taxi.passenger.util.MyApp;
import com.sellefen.android.taxi.passenger.util.UserKeys;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 会话列表：每个聊天对象一行，显示最后一条消息和未读数
 */
public class ActivityChat extends Activity implements AppConstants {
	MyApp app;
	/**
	 * Rows for the adapter, each a HashMap keyed by the names loadChatList writes. The list is
	 * handed to the adapter in onCreate and is never reassigned, only cleared and refilled in
	 * place, so the adapter is told of changes through notifyDataSetChanged.
	 */
	List chatItems = new ArrayList();
	private ChatListAdapter chatListAdapter;
	private ListView lv;
	private BroadcastReceiver chatReceiver;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.passenger_im);
		app = (MyApp) getApplication();
		lv = (ListView) findViewById(R.id.lv_chat_list);
		chatListAdapter = new ChatListAdapter(this, chatItems, lv);
		lv.setAdapter(chatListAdapter);
		lv.setOnItemClickListener(new ChatItemClickListener(this));
		((LinearLayout) findViewById(R.id.back_layout)).setOnClickListener(new CloseClickListener(this));
		((Button) findViewById(R.id.btnRight)).setOnClickListener(new ClearChatListClickListener(this));
		chatReceiver = new ChatReceiver(this);
		// Registered here and unregistered in onDestroy, so broadcasts still arrive while the
		// screen is paused or stopped, not only while it is resumed.
		registerReceiver(chatReceiver, new IntentFilter(
				"com.sellefen.android.taxi.passenger.action.update_chat_list"));
	}

	@Override
	public void onResume() {
		super.onResume();
		app.resumedChatScreen = ActivityChat.class.getName();
		// Reloading on every resume picks up messages saved while the screen was not in front.
		loadChatList();
	}

	@Override
	public void onPause() {
		super.onPause();
		app.resumedChatScreen = "";
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(chatReceiver);
	}

	/**
	 * 读取本地消息：每个聊天对象的最后一条消息及未读条数
	 */
	void loadChatList() {
		SQLiteDatabase database = null;
		Cursor cursor = null;
		ImDatabaseHelper imDatabaseHelper = null;
		// The list is cleared before the query, so a failed query leaves it empty rather than
		// stale; the adapter is still notified after the finally block.
		chatItems.clear();
		try {
			// A new helper for each call; it is closed together with its database in the finally
			// block.
			imDatabaseHelper = new ImDatabaseHelper(this, "da_che_bao_database", 1);
			database = imDatabaseHelper.getReadableDatabase();
			// For each chat partner of the passenger (phone number plus user type), the correlated
			// max subquery keeps only that partner's newest message. The inner join adds the
			// contact_user details, so partners with no contact row are left out. The count
			// subquery adds how many of that partner's rows have the unread column set to '1', and
			// rows come back newest first.
			cursor = database.rawQuery("select m." + MessageKeys.userTypeKey + ", m."
					+ MessageKeys.userPhoneNumKey + ", c." + UserKeys.userIdKey + ", c."
					+ UserKeys.nicknameKey + ", c." + UserKeys.genderKey + ", c."
					+ UserKeys.imageTypeKey + ", m." + MessageKeys.timeKey + ", m."
					+ MessageKeys.msgTypeKey + ", m." + MessageKeys.msgKey
					+ ", (select count(*) from local_msg u where u." + MessageKeys.userPhoneNumKey
					+ " = m." + MessageKeys.userPhoneNumKey + " and u." + MessageKeys.userTypeKey
					+ " = m." + MessageKeys.userTypeKey + " and u." + MessageKeys.myUserIdKey
					+ " = m." + MessageKeys.myUserIdKey + " and u." + MessageKeys.unreadKey
					+ " = '1')"
					+ " from local_msg m join contact_user c on c." + UserKeys.phoneNumKey
					+ " = m." + MessageKeys.userPhoneNumKey + " and c." + UserKeys.userTypeKey
					+ " = m." + MessageKeys.userTypeKey
					+ " where m." + MessageKeys.myUserIdKey + " = ? and m." + MessageKeys.msgIdKey
					+ " = (select max(x." + MessageKeys.msgIdKey + ") from local_msg x where x."
					+ MessageKeys.userPhoneNumKey + " = m." + MessageKeys.userPhoneNumKey
					+ " and x." + MessageKeys.userTypeKey + " = m." + MessageKeys.userTypeKey
					+ " and x." + MessageKeys.myUserIdKey + " = m." + MessageKeys.myUserIdKey
					+ ") group by m." + MessageKeys.msgIdKey + " order by m." + MessageKeys.msgIdKey + " desc",
					new String[] { app.getPassengerId() + "" });
			// Column positions follow the select list, 0 for user type through 9 for the unread
			// count. All are read as strings, so the count arrives as text such as "3".
			while (cursor.moveToNext()) {
				HashMap item = new HashMap();
				item.put("user_type", cursor.getString(0));
				item.put("phone_num", cursor.getString(1));
				item.put("user_id", cursor.getString(2));
				item.put("nickname", cursor.getString(3));
				item.put("gender", cursor.getString(4));
				item.put("image_type", cursor.getString(5));
				item.put("time", cursor.getString(6));
				item.put("msg_type", cursor.getString(7));
				item.put("msg_content", cursor.getString(8));
				item.put("new_msg_num", cursor.getString(9));
				chatItems.add(item);
			}
		} catch (Exception e) {
			// A failure is only printed; the screen shows whatever rows were read before it
			// happened.
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (database != null) {
				database.close();
			}
			if (imDatabaseHelper != null) {
				imDatabaseHelper.close();
			}
		}
		chatListAdapter.notifyDataSetChanged();
	}

	/**
	 * 清空会话列表（删除本人的全部本地消息）
	 */
	void clearChatList() {
		SQLiteDatabase database = null;
		ImDatabaseHelper imDatabaseHelper = null;
		try {
			imDatabaseHelper = new ImDatabaseHelper(this, "da_che_bao_database", 1);
			database = imDatabaseHelper.getWritableDatabase();
			// Removes every local message whose my-user-id column equals the passenger id, for all
			// partners at once; contact_user rows are left untouched.
			database.delete("local_msg", MessageKeys.myUserIdKey + " = ?",
					new String[] { app.getPassengerId() + "" });
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (database != null) {
				database.close();
			}
			if (imDatabaseHelper != null) {
				imDatabaseHelper.close();
			}
		}
		// Reloads even if the delete failed, so the list always shows what the database now holds.
		loadChatList();
	}

	/**
	 * A new dialog is built on every click; the choice is handled by the two listeners, which
	 * receive this activity.
	 */
	void showClearConfirm() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle("提示");
		dialog.setMessage("确定清空（清空后不能恢复）？");
		dialog.setPositiveButton("确定", new ConfirmDialogListener(this));
		dialog.setNegativeButton("取消", new CancelDialogListener(this));
		dialog.create().show();
	}
}
