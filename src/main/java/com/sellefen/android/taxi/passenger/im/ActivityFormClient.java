/*
 * Runs one chat conversation with another user. onCreate reads the peer's identity from the
 * launching intent, clears the application-wide message list and binds the list view to a
 * ChatMessageAdapter over that list. It then loads the last twenty stored messages from SQLite,
 * starts the connect and mark-read threads, wires the listeners and registers a receiver for
 * new-message broadcasts. Voice notes pass through showRecordingDialog, startVoiceRecording and
 * stopVoiceRecording, which share the recorder, recordFile and recordingStopped fields. Pictures
 * from the gallery (request 12) or the camera are shrunk, rotated and handed to sendImageMessage,
 * and each outgoing item is appended to app.chatMessages and uploaded on a background thread that
 * gets its list position.
 */
package com.sellefen.android.taxi.passenger.im;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.text.format.Time;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.jivesoftware.smack.ChatManager;
import org.jivesoftware.smack.Chat;

import com.sellefen.android.taxi.passenger.R;
import com.sellefen.android.taxi.passenger.activity.ImageShower;
import com.sellefen.android.taxi.passenger.util.AppConstants;
import com.sellefen.android.taxi.passenger.util.LogTag;
import com.sellefen.android.taxi.passenger.util.MessageKeys;
import com.sellefen.android.taxi.passenger.util.MyApp;
import com.sellefen.android.taxi.passenger.util.UploadPhotoTask;
import com.sellefen.android.taxi.passenger.util.UploadVoiceTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ActivityFormClient extends Activity implements
		AppConstants {
	final static String logTag = LogTag.getLogTag(ActivityFormClient.class);
	MyApp app;
	/**
	 * True only between onResume and onPause, which set and clear it.
	 */
	public boolean resumed = false;
	/**
	 * Built at field initialization with this activity, so it exists before onCreate runs.
	 */
	public Handler handler = new MessageHandler(this);
	/**
	 * Created and registered in onCreate and unregistered in onDestroy, so it must be non-null by
	 * the time the activity is destroyed.
	 */
	private BroadcastReceiver messageReceiver;
	LinearLayout menuContainer;
	LinearLayout plugLayout;
	Button switchButton;
	Button recordButton;
	/**
	 * Captured in bindViews from the record button as it was inflated, before any listener can
	 * change it.
	 */
	Drawable recordButtonBackground;
	Button sendButton;
	EditText inputText;
	private Button plugButton;
	private Button albumButton;
	private Button shootButton;
	/**
	 * onActivityResult treats a result that is not request 12 as a camera shot only when this is
	 * non-null and the result is RESULT_OK.
	 */
	Uri cameraImageUri;
	ChatManager chatManager;
	Chat chat;
	private LinearLayout historyHeaderLayout;
	private Button historyButton;
	private Button menuRecordButton;
	private Button menuDetailButton;
	/**
	 * Parsed from the intent extra through String.valueOf, so an extra of any type works as long
	 * as its text is an integer; it names the per-peer voice directory.
	 */
	int otherUserId;
	String otherUserType;
	String otherUserNickname;
	/**
	 * "p" when otherUserType is "1" and "d" otherwise; used in the voice directory name and in the
	 * chat address set in onResume.
	 */
	String userTypePrefix;
	/**
	 * Shown as the sender of outgoing messages reloaded from the database.
	 */
	String currentUserId;
	private LinearLayout backLayout;
	private TextView titleView;
	/**
	 * Released and set to null in onPause so no player outlives the visible screen.
	 */
	public MediaPlayer mediaPlayer;
	/** 存储sd卡是否装载 */
	private boolean sdCardMounted;
	/** app根目录 */
	private File appDir;
	private File chatLogsDir;
	/**
	 * Set only when external storage is mounted; otherwise it keeps its previous value, and when
	 * that is null File.createTempFile falls back to the default temporary directory.
	 */
	private File voiceRecordDir;
	/** sd卡根目录 */
	private File externalStorageDir;
	/** 录音文件名称 */
	private String recordFileName;
	private File recordFile;
	/**
	 * Sixty-second countdown ticking each second, started with the recording dialog and cancelled
	 * together with it.
	 */
	private CountDownTimer recordingTimer;
	private MediaRecorder recorder;
	/**
	 * Lets stopVoiceRecording tear a recorder down only once per recording; it is cleared only
	 * after start() succeeds.
	 */
	private boolean recordingStopped;
	Dialog recordingDialog;
	/**
	 * Matched against the phone-number column in the local_msg queries and used as the local part
	 * of the chat address.
	 */
	String otherUserName;
	long recordedMillis;

	/**
	 * Each call starts a new ConnectThread.
	 */
	final void startConnectThread() {
		// Each call starts another thread, and ConnectThread receives this activity.
		ConnectThread connectThread = new ConnectThread(this);
		connectThread.start();
	}

	ProgressBar progressBar;

	/**
	 * Wraps app.chatMessages, so each add to that list is followed by notifyDataSetChanged on this
	 * adapter.
	 */
	ChatMessageAdapter messageAdapter;
	private ListView lv;

	/**
	 * 开始录音
	 */
	final void startVoiceRecording() {
		// The label changes first, so it reads as recording even when the setup below fails with
		// an IOException.
		recordButton.setText(getResources().getString(R.string.let_go_to_send));
		try {
			sdCardMounted = Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED);
			if (sdCardMounted) {
				externalStorageDir = Environment.getExternalStorageDirectory();
				// Paths are built on a fixed /mnt/sdcard root plus the app_name string rather than
				// on externalStorageDir. With app name "App", otherUserType "1" and otherUserId 7
				// this gives /mnt/sdcard/App/ChatLogs/p7/.
				String internalAppDir = new StringBuilder()
						.append(File.separator).append("mnt").append(File.separator)
						.append("sdcard").append(File.separator)
						.append(getResources().getString(R.string.app_name))
						.append(File.separator).toString();
				String internalChatLogsDir = new StringBuilder(
						internalAppDir).append("ChatLogs")
						.append(File.separator).toString();
				String internalVoiceDir = new StringBuilder(
						internalChatLogsDir).append(userTypePrefix)
						.append(otherUserId)
						.append(File.separator).toString();
				appDir = new File(internalAppDir);
				chatLogsDir = new File(internalChatLogsDir);
				voiceRecordDir = new File(internalVoiceDir);
				// mkdir creates a single level, so each missing parent is made before its child: a
				// missing appDir leads to all three being created in order, a missing chatLogsDir
				// to the last two.
				if (!appDir.exists()) {
					appDir.mkdir();
					chatLogsDir.mkdir();
					voiceRecordDir.mkdir();
				} else {
					if (!chatLogsDir.exists()) {
						chatLogsDir.mkdir();
						voiceRecordDir.mkdir();
					} else {
						if (!voiceRecordDir.exists()) {
							voiceRecordDir.mkdir();
						}
					}
				}
			}

			// The prefix is the current epoch milliseconds plus "d"; createTempFile then adds
			// random digits and ".amr", so a prefix "12345d" yields a file such as
			// "12345d<digits>.amr".
			recordFileName = new StringBuilder().append(
					new Date().getTime()).append("d").toString();
			recordFile = File.createTempFile(recordFileName, ".amr",
					voiceRecordDir);
			// MediaRecorder requires this order: source, output format, encoder, output file,
			// prepare, start. Setting the encoder before the format throws IllegalStateException.
			recorder = new MediaRecorder();
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.RAW_AMR);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setOutputFile(recordFile.getAbsolutePath());
			recorder.prepare();
			recorder.start();
			recordingStopped = false;

		} catch (IOException e) {
			e.printStackTrace();

		}
	}

	/**
	 * 显示录音框
	 */
	final void showRecordingDialog() {
		// The layout is inflated with the activity's dialog view as parent, and tvETA is passed to
		// the timer created below.
		View layout = getLayoutInflater().inflate(R.layout.recording,
				(ViewGroup) findViewById(R.id.dialog));
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(layout);
		TextView tvETA = (TextView) layout.findViewById(R.id.tvETA);
		recordingDialog = builder.create();
		recordingDialog.show();
		// 60000 ms in total, ticking every 1000 ms.
		recordingTimer = new RecordCountDownTimer(this, 60000, 1000,
				tvETA).start();

	}

	private void registerMessageReceiver() {
		IntentFilter filter = new IntentFilter();
		// The action string must match the one used by whoever broadcasts new messages, or the
		// receiver never fires.
		filter.addAction("com.sellefen.android.taxi.passenger.action.receiver_new_message");
		registerReceiver(messageReceiver, filter);
	}

	private void createMessageReceiver() {
		messageReceiver = new NotifyReceiver(this);
	}

	/**
	 * 获取sqlite最新的二十条本地消息数据
	 */
	private void loadLocalMessages() {
		// Kept null until opened so the finally block closes only what was actually created.
		SQLiteDatabase database = null;
		Cursor messageCursor = null;
		Cursor countCursor = null;
		ImDatabaseHelper imDatabaseHelper = null;
		try {
			imDatabaseHelper = new ImDatabaseHelper(this,
					"da_che_bao_database",
					1);
			database = imDatabaseHelper.getReadableDatabase();
			// The first query only counts this conversation's rows: same peer name, same peer type
			// and the logged-in passenger id.
			countCursor = database.query(
					"local_msg",
					new String[] { MessageKeys.msgIdKey },
					MessageKeys.userPhoneNumKey + "=? and "
							+ MessageKeys.userTypeKey + " = ? and "
							+ MessageKeys.myUserIdKey + " =? ",
					new String[] { otherUserName, otherUserType,
							app.getPassengerId() + "" }, null, null, null);

			// Turns the count into an offset for the last twenty rows. With 57 rows, start is 37
			// and the limit "37,20" returns rows 38 to 57 in ascending id order; with 12 rows,
			// start is clamped to 0 and all 12 return.
			int start = countCursor.getCount() - 20;
			if (start < 0) {
				start = 0;
			}
			int messageId = 0;

			messageCursor = database.query(
					"local_msg",
					new String[] { MessageKeys.msgIdKey,
							MessageKeys.typeKey, MessageKeys.userTypeKey,
							MessageKeys.userPhoneNumKey,
							MessageKeys.msgTypeKey, MessageKeys.msgKey,
							MessageKeys.unreadKey, MessageKeys.timeKey },
					MessageKeys.userPhoneNumKey + "=? and "
							+ MessageKeys.userTypeKey + " = ? and "
							+ MessageKeys.myUserIdKey + " =? ",
					new String[] { otherUserName, otherUserType,
							app.getPassengerId() + "" }, null, null,
					MessageKeys.msgIdKey + " asc", start + "," + 20);
			while (messageCursor.moveToNext()) {
				messageId = messageCursor
						.getInt(messageCursor
								.getColumnIndex(MessageKeys.msgIdKey));
				String type = messageCursor.getString(messageCursor
						.getColumnIndex(MessageKeys.typeKey));
				messageCursor.getString(messageCursor
						.getColumnIndex(MessageKeys.userTypeKey));
				String userPhoneNum = messageCursor.getString(messageCursor
						.getColumnIndex(MessageKeys.userPhoneNumKey));
				String msgType = messageCursor.getString(messageCursor
						.getColumnIndex(MessageKeys.msgTypeKey));
				String msg = messageCursor.getString(messageCursor
						.getColumnIndex(MessageKeys.msgKey));
				String unread = messageCursor.getString(messageCursor
						.getColumnIndex(MessageKeys.unreadKey));
				String time = messageCursor.getString(messageCursor
						.getColumnIndex(MessageKeys.timeKey));
				// Type "1" is an incoming message and keeps its stored unread flag. Every other
				// type is outgoing, shown under currentUserId and never unread. msgType "2" fills
				// the flag that stopVoiceRecording sets for recordings, and "3" fills the flag
				// that sendImageMessage sets for images.
				if (type.equals("1")) {
					app.chatMessages.add(new ChatMessage(messageId, userPhoneNum,
							msg, ChatTimeFormatter.formatRelativeTime(time),
							"IN", msgType.equals("2"),
							unread.equals("1"), time,msgType.equals("3")));

				} else {

					app.chatMessages.add(new ChatMessage(messageId, currentUserId, msg,
							ChatTimeFormatter.formatRelativeTime(time),
							"OUT", msgType.equals("2"), false, time,msgType.equals("3")));
				}
			}
			// Notified once after the whole loop rather than per row.
			messageAdapter.notifyDataSetChanged();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Cursors close before the database, and the database before its helper.
			if (countCursor != null) {
				countCursor.close();
			}
			if (messageCursor != null) {
				messageCursor.close();
			}
			if (database != null) {
				database.close();
			}
			if (imDatabaseHelper != null) {
				imDatabaseHelper.close();
			}
		}
		// 显示最低的消息
		lv.setSelection(messageAdapter.getCount() - 1 < 0 ? 0
				: messageAdapter.getCount() - 1);
	}

	/**
	 * Marks this conversation's unread text messages read.
	 */
	private void startMarkReadThread() {
		// Each call starts a new MarkReadThread.
		MarkReadThread thread = new MarkReadThread(this);
		// Each call starts another thread, and MarkReadThread receives this activity.
		thread.start();
	}

	/**
	 * Requires showRecordingDialog to have run first, since both fields are set only there.
	 */
	public void dismissRecordingDialog() {
		recordingDialog.cancel();
		recordingTimer.cancel();
	}

	/**
	 * 显示图片，查看详情
	 */
	public void showImage(int position) {

		// position indexes app.chatMessages directly and must be a valid index into it.
		ChatMessage chatMessage = (ChatMessage) app.chatMessages.get(position);
		Intent imageShower = new Intent(this, ImageShower.class);
		imageShower.putExtra("imageFilePath", chatMessage.getImageFilePath());
		startActivity(imageShower);
	}

	/**
	 * 发送图片消息 先将消息保存到本地sqlite中，再启动线程，上传图片到服务器
	 */
	public void sendImageMessage(String path, String photoType, String photoName) {
		Time now = new Time();
		now.setToNow();
		// Outgoing image entry: id 0, not voice, not unread, send time in milliseconds, and the
		// last flag true marks it as an image.
		ChatMessage message = new ChatMessage(0, otherUserName ,
				path, ChatTimeFormatter.formatTime(now), "OUT", false, false,
				now.toMillis(false) + "", "1", true);

		app.chatMessages.add(message);
		messageAdapter.notifyDataSetChanged();
		// The index found right after the add is handed to the upload task so it can find this
		// entry again.
		int pos = app.chatMessages.indexOf(message);
		// Stored before the upload starts. Type "2" makes loadLocalMessages treat it as outgoing,
		// and msgType "3" makes it reload as an image.
		app.saveLocalMessage("2", otherUserName,
				otherUserType, "3", path, "2",
				now.toMillis(false));
		UploadPhotoTask uploadPhotoTask = new UploadPhotoTask(this, path,
				photoType, photoName, pos);
		new Thread(uploadPhotoTask).start();
	}

	/**
	 * 停止录音
	 * 
	 * @param sendMessage
	 *            参数：如果停止录音时，需要发送消息为true
	 */
	protected void stopVoiceRecording(boolean sendMessage) {

		// Does nothing unless a recording was started and has not already been stopped.
		if (null != recordFile && recorder != null && !recordingStopped) {
			try {
				recorder.stop();
			} catch (RuntimeException e) {
				// stop() throws when no audio came yet (a release right after the press).
				e.printStackTrace();
			}
			// Released even when stop() threw, then set to null so the next recording builds a
			// fresh recorder.
			recorder.release();
			recorder = null;
			recordButton.setText(getResources().getString(R.string.press_to_record));
			recordingStopped = true;
			// When sending, the voice entry goes to the end of the list, so its position is size()
			// - 1, and that position is given to UploadVoiceTask.
			if (sendMessage) {
				Time now = new Time();
				now.setToNow();
				app.chatMessages.add(new ChatMessage(0, otherUserName,
						recordFile.getAbsolutePath(), ChatTimeFormatter
								.formatTime(now), "OUT", true, false, now
								.toMillis(false) + "", "1"));
				messageAdapter.notifyDataSetChanged();
				new Thread(new UploadVoiceTask(this, recordFile
						.getAbsolutePath(), (app.chatMessages.size() - 1)))
						.start();
			} else {
				// A cancelled recording has its file removed.
				recordFile.delete();
			}
		}
	}

	public void bindViews() {
		backLayout = ((LinearLayout) findViewById(R.id.back_layout));
		titleView = ((TextView) findViewById(R.id.title));
		lv = ((ListView) findViewById(R.id.formclient_listview));
		// ALWAYS_SCROLL makes the list jump to the bottom whenever the adapter reports new data.
		lv.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
		inputText = ((EditText) findViewById(R.id.formclient_text));
		progressBar = ((ProgressBar) findViewById(R.id.formclient_pb));
		recordButton = ((Button) findViewById(R.id.btn_record));
		switchButton = ((Button) findViewById(R.id.btn_switch));
		sendButton = ((Button) findViewById(R.id.formclient_btsend));
		// The history header is built in code around a button that starts hidden.
		historyHeaderLayout = new LinearLayout(this);
		AbsListView.LayoutParams layParams = new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		historyHeaderLayout.setLayoutParams(layParams);
		historyHeaderLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		historyButton = new Button(this);
		LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		historyButton.setLayoutParams(lparams);
		historyButton.setText("查看历史记录");
		historyButton.setVisibility(View.GONE);
		historyHeaderLayout.addView(historyButton);
		menuRecordButton = ((Button) findViewById(R.id.btn_menu_record));
		menuDetailButton = ((Button) findViewById(R.id.btn_menu_detail));
		menuContainer = ((LinearLayout) findViewById(R.id.menuContainer));
		recordButtonBackground = recordButton.getBackground();
		plugLayout = ((LinearLayout) findViewById(R.id.plugLayout));
		plugButton = ((Button) findViewById(R.id.plug));
		albumButton = ((Button) findViewById(R.id.album));
		shootButton = ((Button) findViewById(R.id.shoot));
	}

	public void bindListeners() {
		// Must run after bindViews, since every listener target here is looked up there.
		shootButton.setOnClickListener(new CameraClickListener(this));
		albumButton.setOnClickListener(new GalleryClickListener(this));
		plugButton.setOnClickListener(new ToggleVisibilityListener(this));
		sendButton.setOnClickListener(new SendTextClickListener(this));
		switchButton.setOnClickListener(new InputModeToggleListener(this));
		recordButton.setOnTouchListener(new RecordTouchListener(this));
		historyButton.setOnClickListener(new MsgRecordClickListener(this));
		backLayout.setOnClickListener(new FinishClickListener(this));
		menuRecordButton.setOnClickListener(new MsgRecordAndHideListener(this));
		menuDetailButton.setOnClickListener(new OpenDetailClickListener(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent imageReturnedIntent) {
		Log.d("TAXI_PASSENGER", "onActivityResult");
		super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
		// Request 12 is the gallery pick. Its resultCode is not checked, but a cancelled pick
		// arrives with a null intent and is skipped.
		if (requestCode == 12) {// 相册
			if (null != imageReturnedIntent) {
				Uri pickedImageUri = imageReturnedIntent.getData();
				String tempImagePath = new StringBuilder().append(File.separator)
						.append("mnt").append(File.separator).append("sdcard")
						.append(File.separator)
						.append(getResources().getString(R.string.app_name))
						.append(File.separator).append("temp").append(".jpg")
						.toString();						
				String[] filePathColumn = { MediaStore.MediaColumns.DATA };
				Cursor cursor = getContentResolver().query(pickedImageUri,
						filePathColumn, null, null, null);
				// A provider may give no cursor, no row, no data column or a null path: such a
				// picture has no file name to check, and is refused like one of another kind.
				String picturePath = null;
				if (cursor != null) {
					if (cursor.moveToFirst() && cursor.getColumnIndex(filePathColumn[0]) != -1) {
						picturePath = cursor.getString(cursor
								.getColumnIndex(filePathColumn[0]));
					}
					cursor.close();
				}
				Log.d("###", "picturePath==" + picturePath);
				// Takes the text after the last dot. "/a/b.png" gives "png", while "/a/B.JPG"
				// gives "JPG" and fails the case-sensitive check below. A path with no dot yields
				// the whole path, since lastIndexOf returns -1.
				String suffix = picturePath == null ? "" : picturePath.substring(picturePath.lastIndexOf('.')+1);
				if (!(suffix.endsWith("jpg") || suffix.endsWith("jpeg") || suffix.endsWith("png"))) {
					app.showToast("请选择后缀为jpg、jpeg或png的图片");
				} else {
					DateFormat df = new DateFormat();
					// The name comes from the current time down to the second, formatted with the
					// pattern shown.
					String imageFileName = "" + df.format("yyyyMMdd_hhmmss",
							Calendar.getInstance(Locale.CHINA));
					String internalAppPhotoDir = new StringBuilder().append(File.separator)
							.append("mnt").append(File.separator).append("sdcard")
							.append(File.separator)
							.append(getResources().getString(R.string.app_name))
							.toString();
					String newImageFileName = internalAppPhotoDir
							+ File.separator + imageFileName + "." +suffix;
					Log.d("###", "newImageFileName:" + newImageFileName);
					// Removes any file in the photo directory with the same base name and a .jpg,
					// .jpeg or .png extension, so only the new file remains under that name.
					File oldnamejpgfile = new File(
							newImageFileName.substring(0,
									newImageFileName.lastIndexOf(".") + 1)
									+ "jpg");
					if (oldnamejpgfile.exists())
						oldnamejpgfile.delete();
					File oldnamejpegfile = new File(
							newImageFileName.substring(0,
									newImageFileName.lastIndexOf(".") + 1)
									+ "jpeg");
					if (oldnamejpegfile.exists())
						oldnamejpegfile.delete();
					File oldnamepngfile = new File(
							newImageFileName.substring(0,
									newImageFileName.lastIndexOf(".") + 1)
									+ "png");
					if (oldnamepngfile.exists())
						oldnamepngfile.delete();

					File photoDir = new File(internalAppPhotoDir);
					File newImageFile = new File(newImageFileName);
					File oldImageFile = new File(picturePath);

					try {
						if (!photoDir.exists()) {
							photoDir.mkdir();
						}
						FileOutputStream outputStream = new FileOutputStream(
								newImageFile);
						FileInputStream inputStream = new FileInputStream(
								oldImageFile);
						BitmapFactory.Options options = new BitmapFactory.Options();
						// inSampleSize 4 decodes at a quarter of each side, so a 4000x3000 picture
						// becomes 1000x750, and inPurgeable lets older Android versions reclaim
						// the pixel memory.
						options.inSampleSize = 4;
						 options.inPurgeable = true;
						Bitmap bm = BitmapFactory.decodeStream(
								inputStream, null, options);
						int degree = app.getImageRotation(picturePath);
						Log.d("photo", "degree===" + degree);
						Bitmap outbitmap = MyApp.rotateBitmap(
								bm, degree);
						// The bitmap is written as JPEG at quality 100 whatever suffix the file
						// name carries.
						outbitmap.compress(Bitmap.CompressFormat.JPEG,
								100, outputStream);
						outputStream.close();
						inputStream.close();
						// The photo type goes to the upload with its leading dot, such as ".png".
						sendImageMessage(newImageFileName, "."+suffix,
								imageFileName);// 将这个文件放到服务端
						System.gc();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} else if (resultCode == Activity.RESULT_OK && cameraImageUri != null) {
				String tempImagePath = new StringBuilder().append(File.separator)
						.append("mnt").append(File.separator).append("sdcard")
						.append(File.separator)
						.append(getResources().getString(R.string.app_name))
						.append(File.separator).append("temp").append(".jpg")
						.toString();
					
				Uri uri = cameraImageUri;
				getContentResolver().notifyChange(uri, null);
				ContentResolver cr = this.getContentResolver();
				try {
					// getBitmap loads the full-size photo, and the next step keeps a quarter of
					// each side by integer division: 3264x2448 becomes 816x612.
					Bitmap bitmap = MediaStore.Images.Media.getBitmap(cr, uri);// 使用内置包MediaStore获取照片
					System.out.println("width:" + bitmap.getWidth() + " hegith:"
							+ bitmap.getHeight());
					bitmap = Bitmap.createScaledBitmap(bitmap,
							bitmap.getWidth() / 4, bitmap.getHeight() / 4, false);
					int degree = app.getImageRotation(tempImagePath);
					Log.d("Camera", "degree===" + degree);
					bitmap = MyApp.rotateBitmap(bitmap,
							degree);

					DateFormat df = new DateFormat();
					String imageFileName = "" + df.format("yyyyMMdd_hhmmss",
							Calendar.getInstance(Locale.CHINA));
					String internalAppPhotoDir = new StringBuilder().append(File.separator)
							.append("mnt").append(File.separator).append("sdcard")
							.append(File.separator)
							.append(getResources().getString(R.string.app_name))
							.toString();
					String newImageFileName = internalAppPhotoDir + File.separator
							+ imageFileName + ".jpg";
					// Saved under a time-based .jpg name in the app photo directory before it is
					// sent.
					app.saveBitmapToFile(bitmap,
							newImageFileName);
					sendImageMessage(newImageFileName, ".jpg",
							imageFileName);
					
					System.gc();
				} catch (Exception e) {
					e.printStackTrace();
				}

	} 
		
	}

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.formclient);
		app = (MyApp) getApplication();
		otherUserNickname = getIntent().getStringExtra(
				"THE_OTHER_USER_NICKNAME");
		otherUserName = getIntent().getStringExtra("THE_OTHER_USER_USERNAME");
		currentUserId = getIntent().getStringExtra("USERID");
		otherUserType = getIntent().getStringExtra("THE_OTHER_USER_USERTYPE");
		// getExtras() must be non-null, and parseInt throws NumberFormatException when the extra's
		// text is not an integer.
		otherUserId = Integer.parseInt(String.valueOf(getIntent().getExtras().get("THE_OTHER_USER_USERID")));
		userTypePrefix = otherUserType.equals("1") ? "p"
				: "d";
		System.out.println("userType2:" + userTypePrefix);
		// chatMessages lives on the application object and is shared with the adapter, so it is
		// emptied before this conversation's messages are loaded.
		app.chatMessages.clear();
		Drawable myAvatar = app.getAvatarDrawable();
		Drawable defaultAvatar = app.getDefaultDrawable();
		Drawable otherUsrAvatar;
		// A type-"1" peer whose name contains the system phone string gets the launcher icon, and
		// any other peer gets the drawable from getAvatarDrawable.
		if (otherUserName.contains(app.getSysPhone()) && otherUserType.equals("1")) {
			otherUsrAvatar = getResources().getDrawable(R.drawable.ic_launcher);
		} else {
			otherUsrAvatar = myAvatar;
		}
		// The connect thread starts before the views are bound.
		startConnectThread();
		bindViews();
		// The header goes in before setAdapter, since older Android versions throw
		// IllegalStateException when a header is added after the adapter.
		lv.addHeaderView(historyHeaderLayout);
		messageAdapter = new ChatMessageAdapter(this, app.chatMessages,
				otherUsrAvatar, defaultAvatar);
		lv.setAdapter(messageAdapter);
		titleView.setText(otherUserNickname);

		// The mark-read thread runs alongside loadLocalMessages, which fills the list and scrolls
		// to its last row.
		startMarkReadThread();
		loadLocalMessages();
		bindListeners();
		// The receiver is created before it is registered, since registration passes the field.
		createMessageReceiver();
		registerMessageReceiver();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Matches the registration in onCreate, and throws if the receiver was never registered.
		unregisterReceiver(messageReceiver);
	}

	@Override
	public void onPause() {

		super.onPause();
		// Both application fields are emptied so nothing still points at this conversation while
		// it is paused.
		app.openChatAddress = "";
		app.resumedChatScreen = "";
		resumed = false;
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Builds name, prefix, "@" and the configured host. Peer "u1" of type "1" with host H
		// gives "u1p@H".
		app.openChatAddress = new StringBuilder().append(otherUserName).append(userTypePrefix).append("@").append(getString(R.string.xmpp_host))
				.toString();
		app.resumedChatScreen = ActivityFormClient.class.getName();
		resumed = true;
	}

}
