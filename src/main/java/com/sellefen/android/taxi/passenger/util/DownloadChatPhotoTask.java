/*
 * Runs on a worker thread to fetch a chat image whose file name arrives in an instant message
 * body, store it in a per-sender folder on external storage, record it as a local message and
 * alert the user. The constructor derives the file name, folder prefix and sender id. run() first
 * resolves an unknown sender id (0) by asking the server with the sender's phone number and the
 * passenger's own credentials. It then builds the folders, downloads the file and passes the
 * result to MyApp and to the context, which must be a ServiceIm because run() casts it to call its
 * notify methods.
 */
package com.sellefen.android.taxi.passenger.util;

import android.content.Context;
import android.os.Environment;
import android.text.format.Time;
import android.util.Log;

import com.sellefen.android.taxi.passenger.R;
import com.sellefen.android.taxi.passenger.im.ActivityChat;
import com.sellefen.android.taxi.passenger.im.ChatMessage;
import com.sellefen.android.taxi.passenger.im.ChatTimeFormatter;
import com.sellefen.android.taxi.passenger.im.ServiceIm;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.regex.Pattern;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;

import org.jivesoftware.smack.packet.Message;

/*
 *  乘客端下载某一用户与该司机之间的聊天图片
 */
public class DownloadChatPhotoTask implements AppConstants, Runnable {
	MyApp app;
	Context context;

	/**
	 * Set in run() only when external storage is mounted; otherwise photoDir stays null and the
	 * file is resolved without a parent folder.
	 */
	private boolean sdcardMounted;
	File appDir;
	File chatPhotoDir;
	File photoDir;
	
	String phoneNum;
	String fileName;
	String userId;
	/**
	 * "p" when userType is "1", otherwise "d"; used both as the user_type query value and as the
	 * per-sender folder prefix.
	 */
	private String userTypePrefix;
	private String userType;
	
	private Time time;
	
	private Message chatInfo;

	/**
	 * Expects a non-null message body and userType; a userId of 0 means the sender is unknown and
	 * makes run() look it up first.
	 */
	public DownloadChatPhotoTask(Context context, Time time, Message chatInfo, String phoneNum, String userType, int userId) {
		this.context = context;
		
		this.chatInfo = chatInfo;
		// 除去消息中标识图像格式的内容
		this.fileName = chatInfo.getBody().replace("--#", "");
		this.phoneNum = phoneNum;
		this.userType = userType;
		this.userTypePrefix = userType.equals("1") ? "p" : "d";
		this.time = time;
		
		this.userId = Integer.toString(userId);
		
		this.app = (MyApp) this.context.getApplicationContext();
		
		Log.d("TAXI_PASSENGER", "Thread TaskDownloadChatPhoto started...");
	}

	@Override
	public void run() {
		// Interruption is checked only once, before any work; a download already under way is not
		// stopped by it.
		if (!Thread.currentThread().isInterrupted()) {
			if (this.userId.equals("0")) {
				HttpClient httpClient = new DefaultHttpClient();

				String url = this.context.getResources().getString(R.string.get_user_id_from_phone_num_url);
				url = url + "?user_type=" + userTypePrefix;
				url = url + "&user_phone_num=" + phoneNum;
				url += "&passenger_id=" + app.getPassengerId();
				// Contact field 1 is sent as the phone number and the MD5 of contact field 2 as
				// the password.
				url = url + "&phone_num=" + app.getContactFields()[1] + "&password=" + Md5.md5(app.getContactFields()[2]);
				Log.d("TAXI_PASSENGER", "url:" + url.replaceAll("password=[^&]*", "password=***"));

				HttpPost request = HttpUtil.postQuery(url);
				try {
					// STEP1 : 执行url请求, 返回response内容文本
					String response = httpClient.execute(request, new BasicResponseHandler());
					Log.d("TAXI_PASSENGER", "response text:" + response);
					if (response != null) {
						response = response.trim();
						// Only the first comma-separated field is used; it must be all digits and
						// parse above 0, e.g. "57,x" sets userId to "57" while "0" or "err" leaves
						// "0". A digit string beyond int range makes parseInt throw, which the
						// catches below absorb.
						String[] responses = response.split(",");
						Pattern pattern = Pattern.compile("[0-9]+");
						if (responses != null && responses[0] != null && pattern.matcher(responses[0]).matches()) {
							int foundUserId = Integer.parseInt(responses[0]);
							if (foundUserId > 0) {
								this.userId = responses[0];
							}
						}
					}
				} catch (ClientProtocolException e) {
					// Lookup failures are only logged; userId stays "0", so the check below skips
					// the download.
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (userId.equals("0")) {
				// 通过手机号 获取用户id失败
				Log.i("TAXI_PASSENGER", "-------  通过手机号 获取用户id失败  --------");
			} else {
				try {
					// 先判断SD是否存在
					sdcardMounted = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
					if (sdcardMounted) {
						// The folder is built from a fixed /mnt/sdcard root plus the app name,
						// e.g. user type "1" and id 57 give .../chat_photo/p57/.
						String appFolder = File.separator + "mnt" + File.separator + "sdcard" + File.separator + app.getResources().getString(R.string.app_name) + File.separator;
						String chatPhotoFolder = appFolder + "chat_photo" + File.separator;
						String photoFolder = chatPhotoFolder + userTypePrefix + userId + File.separator;
						appDir = new File(appFolder);
						chatPhotoDir = new File(chatPhotoFolder);
						photoDir = new File(photoFolder);
						// Creates only the missing levels, top down, because a single-level mkdir
						// fails when its parent is absent; the results are not checked.
						if (!appDir.exists()) {
							appDir.mkdir();
							chatPhotoDir.mkdir();
							photoDir.mkdir();
						} else {
							if (!chatPhotoDir.exists()) {
								chatPhotoDir.mkdir();
								photoDir.mkdir();
							} else {
								if (!photoDir.exists()) {
									photoDir.mkdir();
								}
							}
						}
					}
					String picName = fileName;
					// The stored name is userType followed by the file name, e.g. "1abc.jpg",
					// while the server URL below uses the bare name.
					File file = new File(photoDir, userType + picName);
					// Rejects names that resolve outside the folder, such as ones containing
					// "../"; the thrown exception skips the download through the outer catch.
					if (!isWithinDir(photoDir, file)) {
						throw new IOException("Invalid file name: " + picName);
					}
					URL fileUrl = new URL(app.getResources().getString(R.string.get_chat_photo_url) + fileName);
					URLConnection conn = fileUrl.openConnection();
					conn.connect();
					InputStream inStream = conn.getInputStream();
					FileOutputStream outStream = new FileOutputStream(file);
					// Copies in 1 KB chunks until read() returns -1 at end of stream.
					byte[] buffer = new byte[1024];
					int len = -1;
					while ((len = inStream.read(buffer)) != -1) {
						outStream.write(buffer, 0, len);
					}
					
					// The local file path is stored as the message content, with the original
					// message time; the returned id is reused for the in-memory entry below.
					long newMsgId = app.saveLocalMessage("1", phoneNum, userType, "3", file.getPath(),
							"1", time.toMillis(false));
					// If no chat is open, or the sender address does not contain the open chat's
					// address, only the chat list is refreshed and the user is notified.
					if (app.openChatAddress == null || app.openChatAddress.equals("") || !chatInfo.getFrom().contains(app.openChatAddress)) {
						((ServiceIm) context).notifyChatListUpdate();
						
						// With the chat screen in front but showing another conversation, only the
						// default notification is used; otherwise a system notification with the
						// image placeholder text is posted.
						if (app.resumedChatScreen.equals(ActivityChat.class.getName())) {
							app.showDefaultNotification();
						} else {
							app.sendNotification(((ServiceIm)context).getResources().getString(R.string.app_name) + " 新消息提示", "[图片消息]", ActivityChat.class.getName(),
									ServiceIm.class.getName(), 1); 
						}
					}
					else {
						// The sender's conversation is open, so the message is added to the list
						// the screen shows, with its id narrowed to int, and the service is told
						// to refresh.
						app.chatMessages.add(new ChatMessage((int)newMsgId, phoneNum, file.getPath(), ChatTimeFormatter.formatTime(time), "IN", false, true, Long.toString(time.toMillis(false)), true));
						((ServiceIm) context).notifyNewMessage();
						app.showDefaultNotification();
					}
				} catch (Exception e) {
					// Any failure creating folders, downloading, saving or notifying is only
					// logged, and the message is not stored.
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Compares canonical paths and adds a trailing separator to the base so that folder .../p5
	 * does not accept .../p57/x; a null folder falls back to the working directory.
	 */
	private static boolean isWithinDir(File dir, File file) throws IOException {
		String base = (dir == null ? new File("") : dir).getCanonicalPath();
		String target = file.getCanonicalPath();
		return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
	}
}
