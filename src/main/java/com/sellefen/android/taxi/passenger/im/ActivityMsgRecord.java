/*
 * Shows the stored chat history with one peer, read from the "local_msg" table of the local
 * database and paged 43 rows at a time. onCreate reads the peer from the Intent, counts the pages
 * and then loads the last page, so the newest messages appear first. countTotalPages must run
 * before loadCurrentPage because it sets currentPage. Page navigation goes through listener
 * objects that share the package-visible currentPage, totalPages and etCurrentPageNum fields.
 * Clearing goes through a confirm dialog, a progress dialog and a DeleteLocalMsgTask on a worker
 * thread, and handleMessage reacts to the codes 103 and 104 on the main thread.
 */
package com.sellefen.android.taxi.passenger.im;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sellefen.android.taxi.passenger.R;
import com.sellefen.android.taxi.passenger.util.AppConstants;
import com.sellefen.android.taxi.passenger.util.LogTag;
import com.sellefen.android.taxi.passenger.util.MessageKeys;
import com.sellefen.android.taxi.passenger.util.MyApp;

import java.util.ArrayList;
import java.util.List;

public class ActivityMsgRecord extends Activity implements Handler.Callback,
		AppConstants {
	static final String LOG_TAG = LogTag
			.getLogTag(ActivityMsgRecord.class);

	MyApp app;
	Handler handler;

	private Button btnRight;
	private TextView title;

	private ListView lv;
	/**
	 * Backing list of the adapter. loadCurrentPage clears and refills this same instance, so the
	 * adapter only needs notifyDataSetChanged and never a new list.
	 */
	private List records = new ArrayList();

	/**
	 * Used as the sender of every outgoing ChatMessage built in loadCurrentPage.
	 */
	private String userId;// 记录用户id

	private ChatMessageAdapter mAdapter;


	/**
	 * Released and set to null in onPause. It is not created in this class.
	 */
	public MediaPlayer mediaPlayer;
	String otherUserType;
	/**
	 * Set from otherUserType in onCreate: "1" maps to "p", and any other value maps to "d".
	 */
	private String userTypeCode;
	String otherUsername;
	private int otherUserId;// 对方的用户Id
	private String otherNickname;// 对方nickname

	@Override
	public boolean handleMessage(Message msg) {
		// Any message first dismisses the progress dialog shown by clearRecords, even a message
		// whose code is not handled below.
		hideProgress();
		switch (msg.what) {
		// 103 empties both the shown list and the app's chatMessages, then redraws the now empty
		// adapter.
		case 103:
			records.clear();
			app.chatMessages.clear();
			mAdapter.notifyDataSetChanged();
			break;

		// 104 reports the failure with a toast and closes this screen.
		case 104:
			app.showToast("删除过程中出现错误，请稍候重试！");
			finish();
			break;

		}
		// Returning false lets the Handler's own handleMessage run too, which does nothing for the
		// plain Handler created in onCreate.
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.msg_record);

		app = (MyApp) getApplication();
		handler = new Handler(this);

		// Views must be bound before the title, buttons and list are used below.
		bindViews();
		otherNickname = getIntent().getStringExtra("THE_OTHER_USER_NICKNAME");
		userId = getIntent().getStringExtra("USERID");// 获取用户登录的id
		otherUsername = getIntent().getStringExtra("THE_OTHER_USERNAME");// 获取对方的username
		otherUserType = getIntent().getStringExtra("THE_OTHER_USERTYPE");// 获取对方的类型
		// The Intent must carry THE_OTHER_USERTYPE; without it, equals is called on null and
		// onCreate throws.
		userTypeCode = otherUserType.equals("1") ? "p" : "d";
		// Defaults to 0 when the extra is missing.
		otherUserId = getIntent().getIntExtra("THE_OTHER_USER_USERID", 0);

		ownAvatar = app.getAvatarDrawable();
		peerAvatar = app.getDefaultDrawable();

		btnRight.setText("返回");
		btnRefresh.setText("清空");

		// Names longer than three characters are cut to three plus an ellipsis, so "Alexander"
		// becomes "Ale…".
		if (otherNickname != null) {
			title.setText(
					"聊天记录 - "
							+ (otherNickname.length() > 3 ? otherNickname
									.substring(0, 3) + "…" : otherNickname));
		}

		// Runs before bindListeners, so the page number written into etCurrentPageNum here does
		// not reach the PageNumberWatcher. It also runs before loadCurrentPage, which needs
		// currentPage.
		countTotalPages();

		bindListeners();
		// The adapter must exist before loadCurrentPage, whose final setSelection call reads
		// mAdapter outside its try block.
		mAdapter = new ChatMessageAdapter(this, records, ownAvatar, peerAvatar);
		lv.setAdapter(mAdapter);

		loadCurrentPage();
	}

	/**
	 * 绑定各种事件
	 * **/
	private void bindListeners() {

		etCurrentPageNum.addTextChangedListener(new PageNumberWatcher(this));
		btnPrevious.setOnClickListener(new PrevPageClickListener(this));
		btnNext.setOnClickListener(new NextPageClickListener(this));
		btnRefresh.setOnClickListener(new ClearRecordsClickListener(this));
		btnRight.setOnClickListener(new BackClickListener(this));

	}

	private Drawable ownAvatar;
	private Drawable peerAvatar;

	private ProgressDialog progressDialog = null;

	public boolean isResumed = false;

	/**
	 * Disables Previous on page 1 and Next on the last page. With a single page (currentPage 1,
	 * totalPages 1), both are disabled.
	 */
	final void updatePageButtons() {
		if (currentPage == 1) {
			btnPrevious.setEnabled(false);
		} else {
			btnPrevious.setEnabled(true);
		}
		if (currentPage == totalPages) {
			btnNext.setEnabled(false);
		} else {
			btnNext.setEnabled(true);
		}
	}

	/**
	 * 加载当前页的数据到ListView
	 * **/
	final void loadCurrentPage() {
		SQLiteDatabase db = null;
		ImDatabaseHelper helper = null;
		Cursor cursor = null;
		try {
			helper = new ImDatabaseHelper(this, "da_che_bao_database", 1);
			db = helper.getReadableDatabase();
			// Selects this peer's rows for the logged-in passenger in ascending msgId order, with
			// a LIMIT of "offset,count". Page 3 gives "86,43", which means rows 87 to 129.
			cursor = db.query(
					"local_msg",
					new String[] { MessageKeys.msgIdKey, MessageKeys.typeKey,
							MessageKeys.userTypeKey,
							MessageKeys.userPhoneNumKey,
							MessageKeys.msgTypeKey, MessageKeys.msgKey,
							MessageKeys.unreadKey, MessageKeys.timeKey },
					MessageKeys.userPhoneNumKey + "=? and "
							+ MessageKeys.userTypeKey + " =?  and "
							+ MessageKeys.myUserIdKey + " =? ",
					new String[] { otherUsername, otherUserType,
							app.getPassengerId() + "" }, null, null,
					MessageKeys.msgIdKey + " asc",
					((currentPage - 1) * 43) + "," + 43);

			// Cleared only after the query has succeeded, so a failing query leaves the previous
			// page in the list.
			records.clear();
			System.out.println("-------------select------------");
			while (cursor.moveToNext()) {
				int msgId = cursor.getInt(cursor
						.getColumnIndex(MessageKeys.msgIdKey));
				String type = cursor.getString(cursor
						.getColumnIndex(MessageKeys.typeKey));
				String userType = cursor.getString(cursor
						.getColumnIndex(MessageKeys.userTypeKey));
				String userPhoneNum = cursor.getString(cursor
						.getColumnIndex(MessageKeys.userPhoneNumKey));
				String msgType = cursor.getString(cursor
						.getColumnIndex(MessageKeys.msgTypeKey));
				String msg = cursor.getString(cursor
						.getColumnIndex(MessageKeys.msgKey));
				String unread = cursor.getString(cursor
						.getColumnIndex(MessageKeys.unreadKey));
				String time = cursor.getString(cursor
						.getColumnIndex(MessageKeys.timeKey));

				// Type "1" is an incoming row: the sender is the peer's phone number and unread
				// comes from the column. Other rows are outgoing, sent as userId and never unread.
				// A msgType of "2" becomes the boolean flag.
				if (type.equals("1")) { // to me
					records.add(new ChatMessage(msgId, userPhoneNum, msg,
							ChatTimeFormatter.formatRelativeTime(time), "IN",
							msgType.equals("2"), unread.equals("1"), time));

				} else {
					records.add(new ChatMessage(msgId, userId, msg,
							ChatTimeFormatter.formatRelativeTime(time), "OUT",
							msgType.equals("2"), false, time));
				}

			}

			mAdapter.notifyDataSetChanged();
		} catch (Exception e) {
			// Errors are only printed; the list then holds the rows read before the failure.
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
			if (db != null)
				db.close();
			if (helper != null)
				helper.close();

		}

		// Scrolls to the last row. With an empty list getCount() - 1 is -1, so 0 is used instead.
		lv.setSelection(mAdapter.getCount() - 1 < 0 ? 0
				: mAdapter.getCount() - 1);
	}

	/**
	 * 统计所有页数
	 * ***/
	private void countTotalPages() {
		SQLiteDatabase db = null;
		ImDatabaseHelper helper = null;
		Cursor cursor = null;
		try {
			helper = new ImDatabaseHelper(this, "da_che_bao_database", 1);

			db = helper.getReadableDatabase();
			// Only msgId is fetched because only the row count is needed. The filter matches the
			// one in loadCurrentPage, so the page count fits the paged query.
			cursor = db.query(
					"local_msg",
					new String[] { MessageKeys.msgIdKey },
					MessageKeys.userPhoneNumKey + "=? and "
							+ MessageKeys.userTypeKey + " = ? and "
							+ MessageKeys.myUserIdKey + " =? ",
					new String[] { otherUsername, otherUserType,
							app.getPassengerId() + "" }, null, null,
					null, null);

			totalRecords = cursor.getCount();

			// Ceiling division by 43: 86 rows give 2 pages, 87 rows give 3, and 0 rows give 0,
			// which is raised to 1 so page 1 always exists.
			totalPages = totalRecords / 43
					+ (totalRecords % 43 == 0 ? 0 : 1);
			if (totalPages == 0)
				totalPages = 1;
			Log.i("TAXI_PASSENGER", "---totalRecordNum :" + totalRecords);
			Log.i("TAXI_PASSENGER", "---totalPageNum :" + totalPages);
			tvTotalPageNum.setText("" + totalPages);
			currentPage = totalPages;
			etCurrentPageNum.setText("" + currentPage);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
			if (db != null)
				db.close();
			if (helper != null)
				helper.close();

		}

		// Runs even when counting failed. In that case both page fields stay 0, which disables
		// Next and enables Previous.
		updatePageButtons();
	}

	/**
	 * Zero until countTotalPages sets them; pages are numbered from 1.
	 */
	int currentPage = 0;
	private int totalRecords = 0;
	int totalPages = 0;

	/**
	 * 弹出提示对话框是否确定清空
	 * **/
	protected void showClearConfirmDialog() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle("提示");
		dialog.setMessage("确定清空（清空后不能恢复）？");
		// Only the positive button leads to clearRecords; the negative one just dismisses the
		// dialog.
		dialog.setPositiveButton("确定", new ClearConfirmListener(this));
		dialog.setNegativeButton("取消", new ClearCancelListener(this));
		dialog.create().show();
	}

	/**
	 * 清空聊天记录（删除本地聊天数据库中的记录）
	 * **/
	protected void clearRecords() {
		// The dialog is shown before the thread starts, so it is already up when handleMessage
		// hides it.
		showProgress();
		new Thread(new DeleteLocalMsgTask(this)).start();
	}

	private Button btnRefresh;
	private Button btnPrevious;
	private Button btnNext;
	private TextView tvTotalPageNum;
	EditText etCurrentPageNum;

	/* bind views */
	public void bindViews() {
		btnRight = (Button) findViewById(R.id.btnRight);
		btnRefresh = (Button) findViewById(R.id.btnRefresh);
		title = (TextView) findViewById(R.id.title);
		lv = (ListView) findViewById(R.id.formclient_listview);
		// ALWAYS_SCROLL keeps the list at its bottom whenever the adapter data changes.
		lv.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);

		btnPrevious = (Button) findViewById(R.id.btn_previous);
		btnNext = (Button) findViewById(R.id.btn_next);
		etCurrentPageNum = (EditText) findViewById(R.id.et_current_page_num);
		tvTotalPageNum = (TextView) findViewById(R.id.tv_total_page_num);

	}

	/**
	 * 显示进度对话框
	 * **/
	protected void showProgress() {
		progressDialog = ProgressDialog.show(this, null, "正在清空记录，请稍后..");
		// Back and outside touches cannot close the dialog, so it stays until hideProgress.
		progressDialog.setCancelable(false);
		progressDialog.setOnCancelListener(new CancelDismissListener(this));
	}

	/**
	 * 取消进度对话框
	 * **/
	protected void hideProgress() {
		// The null check makes repeated calls harmless after the dialog is already gone.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		// The player is released when the screen leaves the foreground, so the next use must
		// create a new one.
		isResumed = false;
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		isResumed = true;
	}



}
