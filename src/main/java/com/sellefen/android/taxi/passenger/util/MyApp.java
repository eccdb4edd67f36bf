/*
 * Keeps the passenger app's shared state and helper routines in one Application object. In-memory
 * fields are read and written through getters and setters by activities and services, while
 * persistent values live in the default SharedPreferences. onCreate must run first, because it
 * creates prefs and the static context that every preference-backed method uses. The passenger's
 * identity flows from preferences into a lazily built, synchronized Passenger cache; savePassenger
 * replaces that cache and clearPreferences drops it. Chat messages and chat contacts go to the
 * local_msg and contact_user tables through a fresh ImDatabaseHelper that each call opens and
 * closes. The remaining helpers cover bitmaps, time formatting, distance, notifications, SMS,
 * alarms and device contacts.
 */
package com.sellefen.android.taxi.passenger.util;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.media.AudioManager;
import android.media.ExifInterface;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.ContactsContract.RawContacts;
import android.telephony.SmsManager;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.OverlayItem;
import com.sellefen.android.taxi.passenger.R;
import com.sellefen.android.taxi.passenger.activity.Activity01;
import com.sellefen.android.taxi.passenger.activity.ActivityAlertDialog;
import com.sellefen.android.taxi.passenger.im.ImDatabaseHelper;
import com.sellefen.android.taxi.passenger.model.Passenger;
import com.sellefen.android.taxi.passenger.model.Ride;
import com.sellefen.android.taxi.passenger.receiver.ReceiverAlarm;
import com.sellefen.android.taxi.passenger.service.ServiceDriverComeTimeLong;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * There is one instance per process, and it carries state that outlives any single activity.
 */
public class MyApp extends Application implements AppConstants{
	/**
	 * Log tag derived from this class through LogTag; saveContactUser and insertContactUser log
	 * under it, while other methods log under a literal tag or print to standard output.
	 */
	private static final String logTag = LogTag.getLogTag(MyApp.class);
	
	/**
	 * Overlay window manager and its layout parameters; both stay null until initWindowParams
	 * fills them.
	 */
	public WindowManager windowManager;
	public WindowManager.LayoutParams layoutParams;
	
	/**
	 * Rotates clockwise by rotation degrees around the origin with filtering on, producing a new
	 * bitmap sized to hold the turned image.
	 */
	public static Bitmap rotateBitmap(Bitmap bitmap, int rotation) { 
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        
        Bitmap newBitmap = null;
        
        try{
        	newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }catch(OutOfMemoryError e){
        	// 内存不足时保留原图
        }
        
        // On OutOfMemoryError the caller gets the original, unrotated bitmap rather than null.
        if(newBitmap==null){
        	newBitmap = bitmap;
        }
        
        // createBitmap may hand back the source object itself, for example when rotation is 0, so
        // identity decides recycling. The input is recycled only when a distinct copy came back,
        // and callers must then treat the passed bitmap as consumed.
        if(bitmap!=newBitmap){
        	bitmap.recycle();
        }
        
        return newBitmap;
    }
	
	public Location currentLocation;
	/**
	 * Both pools allow up to 10 simultaneous streams on the system audio stream; noticeSoundPool
	 * is the one loadBicycleSound fills, and its sample id lands in soundId.
	 */
	public SoundPool soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 0);
		
	private final String appTag  = "TAXI_PASSENGER";
	
	private boolean needsUpdate = false;
	
	private int networkLossCount = 0;
	
	/**
	 * Starts at 1 and changes only through setOrderStatus.
	 */
	private int orderStatus = 1;
	
	public boolean nearbyPickup = false;
	public float newsVersion = 0;
	public boolean hasNewNews = false;
	
	public String resumedChatScreen= "";
	
	public boolean ready = false;
	
	public List chatMessages = new ArrayList();

	public String openChatAddress;
	
	private Passenger currentPassenger = null;
	private Passenger servicePassenger = null;
	
	private boolean hasNewApplications = false;
	
	// 我申请的约台是否有新回复
	private boolean hasNewReplies = false;
	
	/**
	 * Assigned only in onCreate, so getAppContext returns null before the application has been
	 * created.
	 */
	private static Context appContext;
	
	public static Context getAppContext() {
        return appContext;
    }
	

	public Activity01 mainActivity;
	
	private DriverOverlay overlayManager;
	
	private Ride rideMessageStore;
	
	private JSONArray historyList;
	
	private long lastChatTime = 0;
	
	private Drawable defaultDrawable;
	
	public SoundPool noticeSoundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 0);
	
	public int soundId;
	
	private int unreadCount = 0;
	
	private Toast toast;
	
	public BMapManager mapManager = null;
	
	private boolean checkingUpdate = false;
	
	private boolean dirty = false;
	
	private boolean mapReady = false;
	
	private boolean enableStatistic = true;
	
	/**
	 * Raw list of OverlayItem objects; selectDriverById matches its entries by snippet against a
	 * driver's phoneNum, and getOverlayItems exposes this same live list.
	 */
	private List overlayItems = new ArrayList();
	
	private String[] contactFields;
	
	private String[] orderTypeAndDrivers;
	
	String[] optionalPlaces;
	
	private boolean driverComing = false; // 司机已接单，需上传乘客位置
	
	private int tips = 0;
	
	private String destination;
	
	private boolean hasOrderRequest = false;
	
	private JSONObject orderResponse;
	
	private boolean reservationUpdated = false;
	
	private boolean titleOptionChosen = false;
	
	private boolean reservationPageOpen = false;
	
	private int requestMode = 0;
	
	
	/**
	 * Fetches and decodes an image over HTTP with a 6-second connect timeout and caching off. Any
	 * failure, such as a malformed URL, an I/O error or a body that does not decode, is printed
	 * and yields null, so callers must check the result. It performs blocking network I/O.
	 */
	public static Bitmap downloadBitmap(String url){
		URL myFileUrl = null;  
        Bitmap bitmap = null;  
        try {  
        	myFileUrl = new URL(url);
            HttpURLConnection conn = (HttpURLConnection)myFileUrl.openConnection();  
            conn.setConnectTimeout(6000);  
            conn.setDoInput(true);  
            conn.setUseCaches(false);  
            InputStream is = conn.getInputStream();  
            bitmap = BitmapFactory.decodeStream(is);  
            is.close();  
        } catch (Exception e) {  
        	
            e.printStackTrace();  
        }  
          
        return bitmap;  
	}
	
	
	
	private Drawable avatarDrawable;
	
	private JSONArray orderList;
	
	private JSONArray driverList; // 所有司机
	private JSONObject selectedDriver;//选中的司机
	
	private String selectedPhone;
	
	private GeoPoint currentGeoPoint;
	
	private Location lastLocation;
	
	private String locationName;
	
	private String driverDistance;
	
	private OverlayItem selectedOverlay; // 当前选中的OverlayItem
	
	public GeoPoint getCurrentGeoPoint() {
		return currentGeoPoint;
	}


	public JSONArray getDriverList() {
		return driverList;
	}


	public JSONObject getSelectedDriver() {
		return selectedDriver;
	}


	public String getLocationName() {
		return locationName;
	}
	
	/**
	 * 获取个人联系信息（用户名，电话，密码）
	 * 
	 * @return 保存的用户名、电话、密码
	 */
	public String[] getContactFields(){
		// Builds a fresh array on each call, in the fixed index order name, phone, password, type,
		// label, imagePath, weixin; it neither reads nor updates the contactFields field. Phone
		// defaults to null and type to "00", while most other entries fall back to resource hint
		// strings.
		String contactName = prefs.getString("contactName", getResources().getString(R.string.name_hint));
		String contactPhone = prefs.getString("contactPhone", null);
		String contactPassword = prefs.getString("password", getResources().getString(R.string.password_hint));
		String contactType = prefs.getString("type", "00");
		String label = prefs.getString("label", getResources().getString(R.string.label_hint));
		String imagePath = prefs.getString("imagePath", "");
		String contactWeixinId = prefs.getString("weixin", getResources().getString(R.string.weixin_hint));
		String[] contact = {contactName, contactPhone, contactPassword, contactType, label, imagePath, contactWeixinId};
		return contact;
	}
	
	/**
	 * 产生唯一用户名 这里有6位随机数和时间戳构成
	 * 
	 * @return 唯一用户名
	 */
	public String generateUniqueUsername(){
		// The candidate is the current epoch milliseconds followed by the digits of
		// randomSixDigitCode; for example, millis 1000 and code 123456 give "1000123456".
		Time now = new Time();
		now.setToNow();
		String username = String.valueOf(now.toMillis(false));
		int sixDigitNum = randomSixDigitCode();
		username += sixDigitNum;
		// Only the first call stores the candidate under UNIQUE_USERNAME. Later calls still build
		// a new candidate but return the stored one, and clearPreferences keeps this key, so the
		// name survives a logout.
		if(!prefs.contains("UNIQUE_USERNAME")){
			Editor editor = prefs.edit();
			editor.putString("UNIQUE_USERNAME", username);
			editor.commit();
		}
		
		return prefs.getString("UNIQUE_USERNAME", username);
	}
	
	/**
	 * 产生唯一的六个随机数 不加重复的方法
	 * @return  int
	 */
	public int randomSixDigitCode(){
		// Slot 0 keeps its default of 0, so the array starts as the digits 0 through 9 in order.
		int a[] = new int[10];
		a[1] = 1;
	    a[2] = 2;
	    a[3] = 3;
	    a[4] = 4;
	    a[5] = 5;
	    a[6] = 6;
	    a[7] = 7;
	    a[8] = 8;
	    a[9] = 9;
	    int temp,i;
	    Random r = new Random();
	    // This is a Fisher–Yates shuffle: for j from 10 down to 2, slot j-1 is swapped with a
	    // random slot in [0, j), so every ordering of the ten digits is equally likely.
	    for (int j=10; j>1; j--) {
	        i=r.nextInt(j);
	        temp=a[i];
	        a[i]=a[j-1];
	        a[j-1]=temp;
	    }
	    int result = 0;
	    // Folds the first six shuffled digits into an int, so all six digits are distinct. If 0
	    // lands in slot 0, the value has only five decimal digits; for example, 0,4,7,1,9,2 gives
	    // 47192.
	    for (int k = 0; k < 6; k++) {
	    	result = result * 10 + a[k];
	    }
		System.out.println("---------result:"+result);
		return result;
	}

	/**
	 * 检测网络是否已连接
	 * 
	 * @return 是否连接
	 */
	public boolean isNetworkConnected(){
		// A null active network, as with no connection at all, yields false; otherwise the
		// network's connected state decides.
		ConnectivityManager connectivityManager = (ConnectivityManager)this.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkinfo = connectivityManager.getActiveNetworkInfo();
		
		return networkinfo != null && networkinfo.isConnected();
	}
	
	/**
	 * 显示默认的通知
	 */
	public void showDefaultNotification(){
		// Posts a notification carrying only the default sound, vibration and lights, with no icon
		// or text, under the app_name resource id, so each call replaces the previous one.
		NotificationManager notificationManager = (NotificationManager)this.getSystemService(NOTIFICATION_SERVICE);
		Notification notification = new Notification();
		notification.defaults = Notification.DEFAULT_ALL;
		notificationManager.notify(R.string.app_name, notification);
	}
	
	/**
	 * 更新的安装文件是否已经存在?
	 * 
	 * @return 该文件是否存在
	 */
	public boolean isUpdateApkDownloaded(){
		// Only checks whether something exists at APK_PATH; a file of any content counts as
		// downloaded.
		File apkFile = new File(APK_PATH);
		return apkFile.exists();
	}
	
	/**
	 * 获取应用启动次数
	 * 
	 * @return 应用的启动次数
	 */
	public int getLaunchCount(){
		// -1 means launchCount was never written; clearPreferences keeps this key, as it does
		// guideLaunchCount.
		return prefs.getInt("launchCount", -1);
	}
	
	/**
	 * 获取引导页面启动次数
	 * 
	 * @return 引导页面的启动次数
	 */
	public int getGuideLaunchCount(){
		return prefs.getInt("guideLaunchCount", -1);
	}
	
	
	
	/**
	 * 获取保存的最后位置的经度和纬度
	 * 
	 * @return 位置
	 */
	public double[] getLatestLocation(){
		// Values are stored as strings, and missing keys fall back to DEFAULT_LOCATION, whose
		// index 0 is used as longitude and index 1 as latitude. The result has the same
		// [longitude, latitude] order, the reverse of saveLatestLocation's parameter order; a
		// non-numeric stored string makes parseDouble throw.
		String latitude = prefs.getString("latest_latitude", String.valueOf(DEFAULT_LOCATION[1]));
		double longitude = Double.parseDouble(prefs.getString("latest_longitude", String.valueOf(DEFAULT_LOCATION[0])));
		double[] location = {longitude, Double.parseDouble(latitude)};
		return location;
	}
	
	/**
	 * 启动司机等待时长服务
	 */
	public void startDriverComeTimeService(){
		// Checks by class name whether the service already runs, and otherwise starts it with an
		// intent whose action is that class name, limited to this package. No explicit component
		// is set.
		String clazz = ServiceDriverComeTimeLong.class.getName();
		if(!this.isServiceRunning(clazz)){
			Intent serviceIntent = new Intent(clazz).setPackage(getPackageName());
			this.startService(serviceIntent);
		}
	}
	
	/**
	 * 获取当前乘客ID
	 * 
	 * @return 当前乘客ID
	 */
	public int getPassengerId(){
		// 0 is the value for no stored passenger; isLoggedIn treats only ids above 0 as logged in.
		return prefs.getInt("passenger_id", 0);
	}
	
	/**
	 * 是否已有乘客ID
	 * 
	 * @return 是否已有乘客ID
	 */
	public boolean isLoggedIn(){
		return prefs.getInt("passenger_id", 0) > 0;
	}
	
	/**
	 * 安装apk文件
	 */
	public void installApk(){
		// The intent opens APK_PATH through a file URI with the package-archive MIME type; see
		// createInstallIntent.
		Intent installIntent = this.createInstallIntent(APK_PATH);
		this.startActivity(installIntent);
	}
	
	/**
	 * 清除偏好设置，但保留启动次数和“UNIQUE_USERNAME”键值对
	 */
	public void clearPreferences() {
		// Removes every key except the two launch counters and UNIQUE_USERNAME in one commit. It
		// then drops the cached passenger, so getCurrentPassenger rebuilds it from the cleared
		// values (id 0, null name and phone), and deletes cached images.
		Editor editor = prefs.edit();
		Set<String> keySet = prefs.getAll().keySet();
		Iterator<String> it = keySet.iterator();
		while(it.hasNext()){
			String key = it.next();
			if(!key.equals("launchCount") && !key.equals("guideLaunchCount") && !key.equals("UNIQUE_USERNAME")){
				editor.remove(key);
			}
		}
		editor.commit();
		
		currentPassenger = null;
		this.deleteCachedFiles();
	}
	
	/**
	 * 删除sdcard上的缓存文件
	 */
	public void deleteCachedFiles(){
		// Path built from /mnt/sdcard plus the app_name resource; only files that ImageFileFilter
		// accepts are deleted.
		String sdCardPath = File.separator + "mnt" + File.separator + "sdcard" + File.separator + this.getResources().getString(R.string.app_name);
		File imageFileDir = new File(sdCardPath);
		if(imageFileDir.exists() && imageFileDir.isDirectory()){
			File[] imageFiles = imageFileDir.listFiles(new ImageFileFilter(this));
			for(File f : imageFiles){
				f.delete();
			}
		}
	}
	
	/**
	 * 获取选择的订单类型
	 * 
	 * @return 选择的订单类型
	 */
	public String getSelectedOrderTypes(){
		// A type_XX key counts when present, whatever its stored value. Each match appends a comma
		// and its code, and the leading comma is cut at the end; for example, type_11 and type_22
		// give "11,22".
		String ordersString = "";
		if(prefs.contains("type_11")){
			ordersString += ",11";
		}
		if(prefs.contains("type_12")){
			ordersString += ",12";
		}
		if(prefs.contains("type_13")){
			ordersString += ",13";
		}
		if(prefs.contains("type_14")){
			ordersString += ",14";
		}
		
		if(prefs.contains("type_21")){
			ordersString += ",21";
		}
		if(prefs.contains("type_22")){
			ordersString += ",22";
		}
		if(prefs.contains("type_23")){
			ordersString += ",23";
		}
		if(prefs.contains("type_24")){
			ordersString += ",24";
		}
		// With no keys present nothing was appended, so no substring is taken.
		if(!ordersString.equals("")){
			ordersString = ordersString.substring(1);
		}
		return ordersString;
	}
	
	
	/**
	 * 加载提示音资源
	 */
	public void loadBicycleSound(){
		// SoundPool loads asynchronously, so playing soundId right after this call may find the
		// sample not yet ready.
		soundId = noticeSoundPool.load(this, R.raw.old_bicycle, 1);
	}
	
	public int getCurrentPageNum(){
		return prefs.getInt("current_page_num", 0);
	}
	
	/**
	 * Stores wall-clock epoch milliseconds; getChatBeginTime returns 0 when nothing was saved.
	 */
	public void saveChatBeginTime(){
		Editor editor = prefs.edit();
		Time now = new Time();
		now.setToNow();
		editor.putLong("chat_begin_time", now.toMillis(false));
		editor.commit();
	}
	
	public long getChatBeginTime(){
		return prefs.getLong("chat_begin_time", 0);
	}
	
	/**
	 * 获取SYS的ID
	 * 
	 * @return SYS ID
	 */
	public String getSysId(){
		return prefs.getString("sys_id", this.getResources().getString(R.string.sys_id_default));
	}
	
	/**
	 * 获取中心电话
	 * 
	 * @return 中心电话
	 */
	public String getSysPhone(){
		return prefs.getString("sys_phone", this.getResources().getString(R.string.sys_phone_default));
	}
	
	/**
	 * 计算两点间的距离（m）
	 * 
	 * @param longitude1 点A的经度
	 * @param latitude1 点A的纬度
	 * @param longitude2 点B的经度
	 * @param latitude2 点B的纬度
	 * @return 点A与点B之间的距离
	 */
	public double calculateDistance(double longitude1, double latitude1, double longitude2, double latitude2){
		// Inputs are in degrees and are converted to radians with 0.01745329252 (π/180).
		double radLatitude = latitude1 * 0.01745329252;
		double radLatitude2 = latitude2 * 0.01745329252;
		
		double radLongitude = longitude1 * 0.01745329252;
		double radLongitude2 = longitude2 * 0.01745329252;
		
		// Brings the longitude difference into [-π, π] so that points on either side of the ±180°
		// meridian are measured the short way. For example, 179° and -179° give b equal to 358° in
		// radians, which exceeds π, so absb becomes 2π - b, or 2°.
		double b = radLongitude - radLongitude2;
		double absb;
		if(b > 3.14159265359){
			absb = 6.28318530712 - b;
		}else if(b < -3.14159265359){
			absb = 6.28318530712 + b;
		}else{
			// absb may stay negative in this branch; squaring it later removes the sign.
			absb = b;
		}
		
		// Uses a flat-plane approximation: the east-west offset shrinks with the cosine of the
		// first point's latitude only, and both offsets are scaled by 6.3706935E06. For example,
		// one degree of longitude on the equator gives about 111,190 m, in the meters the javadoc
		// states.
		double longitudeDistance = absb * (Math.cos(radLatitude) * 6.3706935E06);
		double latitudeDistance = (radLatitude - radLatitude2) * 6.3706935E06;
		
		return Math.sqrt(longitudeDistance * longitudeDistance + latitudeDistance * latitudeDistance);
	}
	
	/**
	 * 往本地消息表插入一条消息记录
	 * 
	 * @param type 消息类型
	 * @param userPhoneNum 对方用户的电话
	 * @param userType 对方用户类型
	 * @param messageType 消息子类型
	 * @param message 消息内容
	 * @param unread 是否未读（1 未读，2 已读）
	 * @param timeStamp 收到消息时间戳
	 * @return 插入记录的编号
	 */
	public long saveLocalMessage(String type, String userPhoneNum,String userType, String messageType, String message, String unread,long timeStamp){
		// Opens a new helper and writable database on each call and closes both in finally.
		// Returns the new row id, -1 if SQLite rejects the insert, or 0 if an exception is thrown.
		// The row also records the current passenger id under myUserIdKey.
		SQLiteDatabase database = null;
		ImDatabaseHelper databaseHelper = null;
		long insertId=0;
		try{
			databaseHelper = new ImDatabaseHelper(this, "da_che_bao_database", 1);
			database = databaseHelper.getWritableDatabase();

			ContentValues values = new ContentValues();
			values.put(MessageKeys.typeKey, type);
			values.put(MessageKeys.userPhoneNumKey, userPhoneNum);
			values.put(MessageKeys.myUserIdKey, this.getPassengerId());
			values.put(MessageKeys.userTypeKey, userType);
			values.put(MessageKeys.msgTypeKey, messageType);
			values.put(MessageKeys.msgKey, message);
			values.put(MessageKeys.unreadKey, unread);
			values.put(MessageKeys.timeKey, timeStamp);
				
			insertId = database.insert("local_msg", null, values);
			
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			if(database != null) {
				database.close();
			}
			if(databaseHelper != null) {
				databaseHelper.close();
			}
		}
		return insertId;
	}
	
	// 系统消息页面的地址（来自系统信息）
	private String navigationUrl;
	private String orderId;
	
	public String getNavigationUrl() {
		return navigationUrl;
	}
	
	/**
	 * Default SharedPreferences; null until onCreate, and read by most methods in this class.
	 */
	public SharedPreferences prefs;

	public JSONArray getOrderList() {
		return orderList;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Must come before any use of prefs or getAppContext, because both are set only here.
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		appContext=this;
	}
	
	public JSONArray getHistoryList() {
		return historyList;
	}

	public void setHistoryList(JSONArray historyList) {
		this.historyList = historyList;
	}

	public void showAlertDialog(String alertText) {
		Intent intent = new Intent();
		intent.setClass(getBaseContext(), ActivityAlertDialog.class);
		intent.putExtra("alert_text", alertText);
		// FLAG_ACTIVITY_NEW_TASK is required because the activity starts from the application
		// context rather than from an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	public int getOrderStatus() {
		return orderStatus;
	}

	public void setNavigationUrl(String navigationUrl) {
		this.navigationUrl = navigationUrl;
	}

	public void showToast(String message){
		// Reuses a single Toast, so a new message replaces the text of one still on screen instead
		// of queueing another; the duration is always long.
		if(toast==null){
			toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_LONG);
		}
		toast.setText(message);
		toast.show();
	}
	
	public void addContact(String phone, String name){
		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
		// Operation 0 creates a raw contact with null account type and name, making it a
		// device-local contact. The later rows take its new id through withValueBackReference(...,
		// 0), so it must stay first.
		ops.add(ContentProviderOperation.newInsert(RawContacts.CONTENT_URI)
				.withValue(RawContacts.ACCOUNT_TYPE, null)
				.withValue(RawContacts.ACCOUNT_NAME, null).build());
		
		// Name and phone rows are each added only when their value is non-null; with both null,
		// the batch creates a bare raw contact.
		if(name != null){
			ops.add(ContentProviderOperation.newInsert(
							ContactsContract.Data.CONTENT_URI)
						.withValueBackReference(	
							ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID, 0)
						.withValue(ContactsContract.CommonDataKinds.StructuredName.MIMETYPE,
							ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
						.withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, name).build());
		}
		
		if(phone != null){
			ops.add(ContentProviderOperation.newInsert(
						ContactsContract.Data.CONTENT_URI)
					.withValueBackReference(
							ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID, 0)
					.withValue(ContactsContract.CommonDataKinds.Phone.MIMETYPE,
							ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
					.withValue(ContactsContract.CommonDataKinds.Phone.NUMBER,
							phone)
					.withValue(ContactsContract.CommonDataKinds.Phone.TYPE,
							ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE).build());
		}
		// Any failure from applyBatch is printed and shown as a short toast with its message.
		try {
			this.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
			this.showToast("添加成功！");
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "Exception: " + e.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 保存个人联系信息（用户名、电话、密码）
	 * 
	 * @param contactName 联系人名字
	 * @param contactPhone 联系人电话号码
	 */
	public void saveContactInfo(String contactName, String contactPhone, String password, String type){
		// commit writes synchronously, and all four keys are saved together.
		Editor editor = prefs.edit();
		editor.putString("contactName", contactName);
		editor.putString("contactPhone", contactPhone);
		editor.putString("password", password);
		editor.putString("type", type);
		editor.commit();
	}

	/**
	 * Opens the activity named by clazz in this package and passes sourceClass as an extra when it
	 * is given. NEW_TASK together with CLEAR_TOP brings an existing instance forward instead of
	 * stacking another. notificationId decides which existing notification is replaced.
	 */
	public void sendNotification(String title, String text, String clazz, String sourceClass,int notificationId){
		Log.d("TAXI_PASSENGER", "sendNotification(" + title + ", " + text + ", " + clazz + ")");
		NotificationManager notificationManager = (NotificationManager)this.getSystemService(NOTIFICATION_SERVICE);
		Notification notification = new Notification(R.drawable.ic_launcher, title, System.currentTimeMillis());
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.defaults = Notification.DEFAULT_ALL;
		
		Intent notificationIntent = new Intent();
		notificationIntent.setClassName(getBaseContext(), clazz);
		if(sourceClass != null){
			notificationIntent.putExtra("sourceClass", sourceClass);
		}
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// The request code is always app_name, so with FLAG_UPDATE_CURRENT a later notification
		// aimed at the same class rewrites the extras behind an earlier one that is still shown.
		PendingIntent contentIntent = PendingIntent.getActivity(getBaseContext(), R.string.app_name,  notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.setLatestEventInfo(getBaseContext(), title, text, contentIntent);
		notificationManager.notify(notificationId, notification);
	}

	/**
	 * 保存个人联系信息（姓名,电话,密码，类型，个性签名，头像）
	 * 
	 * @param contactName 名字
	 * @param contactPhone 联系电话
	 * @param password 密码
	 * @param type   类型
	 * @param label  个性签名
	 * @param image  头像（保存头像的完整路径）
	 */
	public void saveProfile(String contactName, String contactPhone, String password, String type,String label,String image){
		// The four contact keys and then label and imagePath are written in two separate commits.
		this.saveContactInfo(contactName, contactPhone,password, type);
		Editor editor = prefs.edit();
		editor.putString("label", label);
		editor.putString("imagePath", image);
		editor.commit();
	}
	
	public void setOrderList(JSONArray orderList) {
		this.orderList = orderList;
	}

	public void setSelectedDriver(JSONObject selectedDriver) {
		this.selectedDriver = selectedDriver;
	}

	public void setLastLocation(Location lastLocation) {
		this.lastLocation = lastLocation;
	}

	public void setCurrentGeoPoint(GeoPoint currentGeoPoint) {
		this.currentGeoPoint = currentGeoPoint;
	}

	public void setSelectedOverlay(OverlayItem selectedOverlay) {
		this.selectedOverlay = selectedOverlay;
	}

	public OverlayItem getSelectedOverlay() {
		return selectedOverlay;
	}

	public void setOverlayManager(DriverOverlay overlayManager) {
		this.overlayManager = overlayManager;
	}

	public DriverOverlay getOverlayManager() {
		return overlayManager;
	}

	public void setDriverList(JSONArray driverList) {
		this.driverList = driverList;
	}

	public void setLocationName(String locationName) {
		this.locationName = locationName;
	}

	public void setHasNewApplications(boolean hasNewApplications) {
		this.hasNewApplications = hasNewApplications;
	}

	public void setContactFields(String[] contactFields) {
		this.contactFields = contactFields;
	}

	public Passenger getServicePassenger() {
		// Never returns null: it creates an empty Passenger on first access, and a later
		// setServicePassenger(null) just makes the next call create a fresh one.
		if(servicePassenger==null){
			servicePassenger = new Passenger();
		}
		return servicePassenger;
	}

	public void setServicePassenger(Passenger servicePassenger) {
		this.servicePassenger = servicePassenger;
	}

	/**
	 * 获取当前乘客，未加载时从偏好设置中读取
	 * 
	 * @return 当前乘客
	 */
	public synchronized Passenger getCurrentPassenger() {
		// Synchronized so that concurrent first calls build only one instance. Only the id,
		// nickname, phone, password and VIP flag are restored. Callers share the returned cache,
		// so changes to it reach every reader but persist only through savePassenger.
		if(currentPassenger == null){
			String contactName = prefs.getString("contactName", null);
			String contactPhone = prefs.getString("contactPhone", null);
			String password = prefs.getString("password", null);
			currentPassenger = new Passenger();
			currentPassenger.setId(Integer.valueOf(prefs.getInt("passenger_id", 0)));
			currentPassenger.setNickname(contactName);
			currentPassenger.setPhoneNum(contactPhone);
			currentPassenger.setPassword(password);
			currentPassenger.setVip(Boolean.valueOf(prefs.getBoolean("isVip", false)));
		}
		return currentPassenger;
	}

	/**
	 * 保存乘客信息到偏好设置
	 * 
	 * @param passenger 乘客
	 */
	public void savePassenger(Passenger passenger) {
		Editor editor = prefs.edit();
		editor.putInt("passenger_id", passenger.getId());
		editor.putString("contactName", passenger.getNickname());
		editor.putString("contactPhone", passenger.getPhoneNum());
		editor.putString("password", passenger.getPassword());
		// A null VIP flag is stored as false.
		editor.putBoolean("isVip", passenger.getVip() != null ? passenger.getVip().booleanValue() : false);
		// The passed object itself becomes the cache that getCurrentPassenger returns.
		this.currentPassenger = passenger;
		editor.commit();
	}

	public Ride getRideMessageStore() {
		// Lazily created shared instance that addReservation fills.
		if(rideMessageStore==null){
			rideMessageStore = new Ride();
		}
		return rideMessageStore;
	}

	public void setOrderStatus(int orderStatus) {
		this.orderStatus = orderStatus;
	}

	/**
	 * 通过反射修改对话框的 mShowing，使点击按钮后对话框保持显示
	 * 
	 * @param dialog 对话框
	 * @param keepOpen 是否保持显示
	 */
	public void setDialogKeepOpen(DialogInterface dialog, boolean keepOpen) {
		try {
			// Looks up mShowing on the dialog's immediate superclass, so this works only when the
			// runtime class directly extends the class that declares the field. Writing false
			// makes the dialog treat itself as already hidden, so a button's automatic dismiss
			// does nothing; call again with keepOpen false before dismissing. Reflection failures
			// are printed and ignored.
			Field showingField = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
			showingField.setAccessible(true);
			showingField.set(dialog, !keepOpen);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 保存图片到sdcard（JPEG，质量80）
	 * 
	 * @param bm 图片
	 * @param fileName 文件完整路径
	 */
	public void saveBitmapToSdcard(Bitmap bm, String fileName){
		try {
			// Writes a JPEG at quality 80 through a buffered stream. A missing directory or an I/O
			// error is printed and swallowed, so callers get no failure signal.
			BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(fileName));
			bm.compress(Bitmap.CompressFormat.JPEG, 80, out);
			out.flush();
			out.close();
			Log.i("TAXI_PASSENGER", "save image to sdcard success");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 保存图片
	 * 
	 * @param bm 图片
	 * @param fileName 文件完整路径
	 */
	public void saveBitmapToFile(Bitmap bm, String fileName){
		// Deletes any existing file first, then writes a JPEG at quality 100; errors are printed,
		// not thrown.
		File file = new File(fileName);
		if (file.exists()) {
			file.delete();
		}
		try {
		    FileOutputStream out = new FileOutputStream(file);
		    bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
		    out.flush();
		    out.close();
		} catch (FileNotFoundException e) {
		    e.printStackTrace();
		} catch (IOException e) {
		    e.printStackTrace();
		}
	}
/**
 * 将日期字符串格式化为“月日 时:分”
 * @param date 日期字符串
 * @return 格式化后的时间
 */
	public String formatDateTime(String date){
		Time time = new Time();
		// Parses with the Date(String) constructor, which throws IllegalArgumentException on text
		// it cannot read; Time formats in the device's default time zone.
		time.set(new Date(date).getTime());
		return time.format("%m月%d日 %H:%M");
	}
/**
 * 将毫秒时间戳字符串格式化为“月日 时:分”
 * @param millis 毫秒时间戳字符串
 * @return 格式化后的时间
 */
	public String formatTimestamp(String millis) {
		Time time = new Time();
		// millis must be a decimal epoch-millisecond string, otherwise parseLong throws
		// NumberFormatException.
		time.set(Long.parseLong(millis));
		return time.format("%m月%d日 %H:%M");
	}
	
	
	/**
	 * 用于判断距离今天时间  
	 * @param millis 毫秒时间戳字符串
	 * @return 今天、明天、后天或月日显示
	 */
	public String formatRelativeTime(String millis) {
		Time time = new Time();
		time.set(Long.parseLong(millis));
		Time now = new Time();
		now.setToNow();
		// Compares only day-of-year numbers. Differences of 0, 1 and 2 give 今天, 明天 and 后天, and
		// anything else, past days included, gives the month-day form. For example, with now on
		// day 100, a time on day 101 prints 明天 HH:MM.
		if(time.yearDay - now.yearDay == 0){
			return time.format("今天 %H:%M");
		}else if(time.yearDay - now.yearDay == 1){
			return time.format("明天 %H:%M");
		}else if(time.yearDay - now.yearDay == 2){
			return time.format("后天 %H:%M");
		}else {
			return time.format("%m月%d日 %H:%M");
		}
	}
	
	public String getReplyText(String reply) {
		// reply must be non-null: "2" maps to 接受, "1" to 拒绝, and any other value to 无回应.
		if (reply.equals("2")) {
			return "接受";
		} else if (reply.equals("1")) {
			return "拒绝";
		} else {
			return "无回应";
		}
	}
	
	public String getTargetText(String orderType) {
		// Delegates to isTypeB, so orderType must be non-null, and only an exact "B" gives 即刻约台.
		if(isTypeB(orderType)) {
			return "即刻约台";
		} else {
			return "指定菲菲";
		}
	}

	/**
	 * 保存附近可选的地点
	 * 
	 * @param fields 各地点的“地址,名称”
	 */
	public void setOptionalPlaces(String[] fields) {
		// Stores the caller's array itself; per the javadoc, each entry holds "address,name".
		this.optionalPlaces = fields;
	}

	public String[] getOptionalPlaces() {
		return optionalPlaces;
	}
	
	public Intent createInstallIntent(String path){
		Intent i = new Intent();
		// FLAG_ACTIVITY_NEW_TASK lets installApk start this intent from the application context;
		// the file URI and package-archive MIME type route it to the system package installer.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.setAction(Intent.ACTION_VIEW);
		Uri uri = Uri.fromFile(new File(path));
		i.setDataAndType(uri, "application/vnd.android.package-archive");
		return i;
	}

	public String[] getOrderTypeAndDrivers() {
		return orderTypeAndDrivers;
	}

	public void setOrderTypeAndDrivers(String[] orderTypeAndDrivers) {
		this.orderTypeAndDrivers = orderTypeAndDrivers;
	}

	public void sendSms(String phoneNum, String message) {
		SmsManager smsManager = SmsManager.getDefault();
        // One broadcast PendingIntent wrapping an empty intent serves as the sent callback for
        // every part; no delivery callback is requested.
        PendingIntent sentPI = PendingIntent.getBroadcast(getApplicationContext(), 0,
                new Intent(), 0);
        
        // divideMessage splits text longer than one SMS into parts, and each part is sent as a
        // separate message to the same number.
        for(String part : smsManager.divideMessage(message)){
			smsManager.sendTextMessage(phoneNum, null, part, sentPI, null);
		}
	}

	public void openSmsComposer(String phoneNum, String text) {
		// The smsto: URI prefills the recipient and sms_body prefills the text; the user still
		// sends the message from the messaging app.
		Uri smsToUri = Uri.parse("smsto:" + phoneNum);
		Intent smsComposeIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
		smsComposeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		smsComposeIntent.putExtra("sms_body", text);
		startActivity(smsComposeIntent);
	}

	public void setHasNewReplies(boolean hasNewReplies) {
		this.hasNewReplies = hasNewReplies;
	}

	public String getDriverDistance() {
		return driverDistance;
	}

	public void setDriverDistance(String driverDistance) {
		this.driverDistance = driverDistance;
	}

	/**
	 * 保存连续获得的位置
	 * 
	 * @param latitude 纬度
	 * @param longitude 经度
	 */
	public void saveLatestLocation(double latitude, double longitude){
		// Values are stored as strings in (latitude, longitude) parameter order; getLatestLocation
		// parses them back and returns longitude first.
		Editor editor = prefs.edit();
		editor.putString("latest_latitude", String.valueOf(latitude));
		editor.putString("latest_longitude", String.valueOf(longitude));
		editor.commit();
	}

	public boolean hasNewReplies() {
		return hasNewReplies;
	}

	/**
	 * 保存远程的MD5字串，传入null时删除
	 * 
	 * @param remoteMd5String 远程MD5字串
	 */
	public void setRemoteMd5(String remoteMd5String){
		Editor editor = prefs.edit();
		if(remoteMd5String == null){
			editor.remove("REMOTE_MD5_STRING");
		}else{
			editor.putString("REMOTE_MD5_STRING", remoteMd5String);
		}
		editor.commit();
	}
	
	/**
	 * 保存联系人到本地，已存在时更新
	 * 
	 * @param userId 联系人在服务器上的id
	 * @param userType 联系人的用户类型
	 * @param nickname 联系人昵称
	 * @param gender 联系人性别
	 * @param contactPhone 联系人电话
	 * @param imageType 联系人头像图片类型
	 */
	public void saveContactUser(String userId, String userType, String nickname, String gender, String contactPhone, String imageType) { 
		// Works as an upsert keyed on phone number: the query counts rows whose phoneNumKey equals
		// contactPhone. If any exist, all of them are updated with the new values; otherwise one
		// row is inserted. Unlike insertContactUser, repeated calls for the same phone add no
		// rows.
		SQLiteDatabase database = null;
		ImDatabaseHelper databaseHelper = null;
		Cursor cursor = null;
		
		try {
			databaseHelper = new ImDatabaseHelper(this, "da_che_bao_database", 1);
			database = databaseHelper.getWritableDatabase();
			
			// 看当前联系人是否已存入数据库
			cursor = database.query("contact_user",
					new String[] {UserKeys.idKey},
					UserKeys.phoneNumKey + "=?",
					new String[] {contactPhone}, 
					null,
					null,
					null);
			
			ContentValues values = new ContentValues();
			values.put(UserKeys.userIdKey, userId);
			values.put(UserKeys.nicknameKey, nickname);
			values.put(UserKeys.genderKey, gender);
			values.put(UserKeys.userTypeKey, userType);
			values.put(UserKeys.phoneNumKey, contactPhone);
			values.put(UserKeys.imageTypeKey, imageType);
			//当前联系人已存在本地数据库时更新
			if(cursor.getCount()>0){
				int updateResult = database.update("contact_user", values, UserKeys.phoneNumKey + "=?", new String[] {contactPhone});
				Log.i(logTag, "新更新---"+updateResult+"  条记录");
			}else{
				long insertId = database.insert("contact_user", null, values);
				Log.i(logTag, "新添加-----insertId:"+insertId);
			}
 
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			// Cursor, database and helper are closed in that order whether or not an exception
			// occurred.
			if(cursor != null) {
				cursor.close();
			}
			if(database != null) {
				database.close();
			}
			if(databaseHelper != null) {
				databaseHelper.close();
			}
		}
	}

	public boolean hasNewApplications() {
		return hasNewApplications;
	}

	public boolean containsContactPhone(String phone) {
		// Walks every device contact and runs one query per contact for its phone rows by
		// CONTACT_ID, so the cost grows with the size of the address book. A match needs exact
		// string equality, so the same number written with spaces, dashes or a country prefix is
		// not found. Returns false when the contacts query yields null or nothing matches.
		Cursor phonesCursor = this.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
		if(phonesCursor != null){
			while (phonesCursor.moveToNext()){
				phonesCursor.getString(phonesCursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
				String contactId = phonesCursor.getString(phonesCursor.getColumnIndex(ContactsContract.Contacts._ID));
				Cursor phoneCursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
		                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId, null, null);
		        while (phoneCursor.moveToNext()) {
		            String phoneNumber = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
		            if(!TextUtils.isEmpty(phoneNumber)){
		            	if(phoneNumber.equals(phone)){
		            		return true;
		            	}
		            }
		        }
		        phoneCursor.close();
			}
			phonesCursor.close();
		}
		return false;	
	}

	/**
	 * 初始化悬浮窗口的WindowManager及其布局参数
	 */
	public void initWindowParams() {
		// Must run before windowManager or layoutParams are used, since both stay null until here.
		// TYPE_PHONE is a system overlay type that needs overlay permission. NOT_FOCUSABLE leaves
		// key input with the window underneath, and NOT_TOUCH_MODAL passes touches outside the
		// view to windows behind it.
		windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		layoutParams = new WindowManager.LayoutParams();
		layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
		layoutParams.format = PixelFormat.RGBA_8888;
		layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
		layoutParams.gravity = Gravity.CENTER_VERTICAL;
	}

	public int getUnreadCount() {
		// Held only in memory, so the count resets to 0 when the process restarts.
		return unreadCount;
	}
	
	public void setUnreadCount(int unreadCount) {
		this.unreadCount = unreadCount;
	}

	public void setDefaultDrawable(Drawable defaultDrawable) {
		this.defaultDrawable = defaultDrawable;
	}

	public Drawable getDefaultDrawable() {
		return defaultDrawable;
	}

	public void setSelectedPhone(String selectedPhone) {
		this.selectedPhone = selectedPhone;
	}
	
	/**
	 * 保存已经阅读过的语音消息
	 * 
	 * @param id 已经阅读过的消息编号
	 */
	public void markVoiceRead(Integer id) {
		SQLiteDatabase database = null;
		ImDatabaseHelper databaseHelper = null;
		
		try {
			// Sets unreadKey to "2", the read value used by saveLocalMessage's callers, on rows
			// whose msgIdKey equals id as text. A null id becomes the text "null" and matches
			// nothing.
			databaseHelper = new ImDatabaseHelper(this, "da_che_bao_database", 1);
			database = databaseHelper.getWritableDatabase();
			
			ContentValues values = new ContentValues();
			values.put(MessageKeys.unreadKey, "2");
			int updateCount = database.update("local_msg", values, MessageKeys.msgIdKey + "=?", new String[] {"" + id});
			System.out.println("将 " + updateCount + "条语音修改为已读 ");
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			if(database != null) {
				database.close();
			}
			if(databaseHelper != null) {
				databaseHelper.close();
			}
		}
	}
	
	/**
	 * 插入联系人到本地
	 * 
	 * @param userId 联系人在服务器上的id
	 * @param userType 联系人的用户类型
	 * @param nickname 联系人昵称
	 * @param gender 联系人性别
	 * @param contactPhone 联系人电话
	 * @param imageType 联系人头像图片类型
	 */
	public void insertContactUser(String userId, String userType, String nickname, String gender, String contactPhone, String imageType) { 
		SQLiteDatabase database = null;
		ImDatabaseHelper databaseHelper = null;
		
		try {
			// Always inserts without checking for an existing phone, so repeated calls add rows;
			// saveContactUser is the update-or-insert variant. insert returns -1 on failure, and
			// the > 0 check then skips the success log.
			databaseHelper = new ImDatabaseHelper(this, "da_che_bao_database", 1);
			database = databaseHelper.getWritableDatabase();
			
			ContentValues values = new ContentValues();
			values.put(UserKeys.userIdKey, userId);
			values.put(UserKeys.nicknameKey, nickname);
			values.put(UserKeys.genderKey, gender);
			values.put(UserKeys.userTypeKey, userType);
			values.put(UserKeys.phoneNumKey, contactPhone);
			values.put(UserKeys.imageTypeKey, imageType);
			if(database.insert("contact_user", null, values) > 0){
				Log.i(logTag, "成功将用户信息保存在本地");
			}
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			if(database != null) {
				database.close();
			}
			if(databaseHelper != null) {
				databaseHelper.close();
			}
		}
	}
	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setNeedsUpdate(boolean needsUpdate) {
		this.needsUpdate = needsUpdate;
	}

	public boolean isCheckingUpdate() {
		return checkingUpdate;
	}

	public void setCheckingUpdate(boolean checkingUpdate) {
		this.checkingUpdate = checkingUpdate;
	}

	public boolean isNeedsUpdate() {
		return needsUpdate;
	}

	public void setLastChatTime(long lastChatTime) {
		this.lastChatTime = lastChatTime;
	}

	/**
	 * 判断订单类型是否是B
	 * 
	 * @param orderType 订单类型
	 * @return true 是B类型
	 */
	public boolean isTypeB(String orderType) {
		// The match is exact and case-sensitive; a null orderType throws NullPointerException.
		return orderType.equals("B");
	}

	/**
	 * 判断服务是否已经启动
	 * 
	 * @return 服务启动状态
	 */
	public boolean isServiceRunning(String serviceClazz){
		boolean isRunning = false;
		ActivityManager activityManager = (ActivityManager)this.getSystemService(Context.ACTIVITY_SERVICE);
		// Scans every running service the system reports and compares class names exactly,
		// stopping at the first match. On newer Android versions the list holds only the caller's
		// own services, which still covers this app's services.
		List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(Integer.MAX_VALUE);

		for(ActivityManager.RunningServiceInfo rsi : serviceList){
			if(serviceClazz.equals(rsi.service.getClassName())){
				isRunning = true;
				break;
			}
		}
		
		return isRunning;
	}
	
	/**
	 * 取消闹铃
	 */
	public void cancelAlarm(int reservationId) {
		AlarmManager alarmManager = (AlarmManager)getSystemService(ALARM_SERVICE);  
		Intent intent = new Intent(getApplicationContext(), ReceiverAlarm.class);   
		// Rebuilds a PendingIntent equal to the one used when the alarm was set: same
		// ReceiverAlarm component and request code reservationId. Extras and flags do not affect
		// the match, so the AlarmManager cancels only that reservation's alarm.
		PendingIntent operation = 
				PendingIntent.getBroadcast(
						getApplicationContext(),
						reservationId,
						intent,
						PendingIntent.FLAG_UPDATE_CURRENT);
		
		alarmManager.cancel(operation);
		
		Editor editor = prefs.edit();
		// The preference key is spelled as it stands and must match the spelling used when the
		// alarm was stored.
		editor.remove("ALERM_ERSERVATION_ID_" + reservationId);
		editor.commit();
	}

	/**
	 * 消除掉已有的通知
	 * 
	 * @param id 要消除通知的编号
	 */
	public void cancelNotification(int id){
		NotificationManager notificationManager = (NotificationManager)this.getSystemService(NOTIFICATION_SERVICE);
		// id must be the one given to notify, such as a notificationId passed to sendNotification.
		notificationManager.cancel(id);
	}
	/**
	 * 对数字进行左端补0，使结果达到指定位数（支持2到4位）
	 * 
	 * @param val 原始数字
	 * @param places 目标位数
	 * @return 补0后的结果
	 */
	public String padNumber(int val, int places){
		// Pads only for places 2, 3 or 4; other widths return the plain digits. The checks
		// cascade, so 7 with places 3 becomes "07" and then "007", while 123 with places 3 is left
		// as is.
		String val2Pad = String.valueOf(val);
		if(places == 2){
			if(val2Pad.length() == 1){
				val2Pad = "0" + val2Pad;
			}
		}else if(places == 3){
			if(val2Pad.length() == 1){
				val2Pad = "0" + val2Pad;
			}
			if(val2Pad.length() == 2){
				val2Pad = "0" + val2Pad;
			}
		}else if(places == 4){
			if(val2Pad.length() == 1){
				val2Pad = "0" + val2Pad;
			}
			if(val2Pad.length() == 2){
				val2Pad = "0" + val2Pad;
			}
			if(val2Pad.length() == 3){
				val2Pad = "0" + val2Pad;
			}
		}
		
		return val2Pad;
	}

	public void setLaunchCount(int currentLaunchCount) {
		// Written immediately; the key survives clearPreferences, like guideLaunchCount.
		Editor editor = prefs.edit();
		editor.putInt("launchCount", currentLaunchCount);
		editor.commit();
	}

	public void setNetworkLossCount(int networkLossCount) {
		this.networkLossCount = networkLossCount;
	}

	public void setGuideLaunchCount(int guideLaunchCount) {
		Editor editor = prefs.edit();
		editor.putInt("guideLaunchCount", guideLaunchCount);
		editor.commit();
	}

	public Drawable getAvatarDrawable() {
		return avatarDrawable;
	}

	public void setAvatarDrawable(Drawable avatarDrawable) {
		this.avatarDrawable = avatarDrawable;
	}

	public int getNetworkLossCount() {
		return networkLossCount;
	}

	public int getImageRotation(String imagePath){
		// Maps the EXIF orientation tag to clockwise degrees for rotateBitmap. Normal, missing,
		// mirrored or unrecognized orientations, and any IOException, all give 0.
		int rotate = 0; 
		try {
			ExifInterface exif = new ExifInterface(imagePath);
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			switch(orientation){
				case ExifInterface.ORIENTATION_ROTATE_90:{
					rotate = 90;
					break;
				}
				case ExifInterface.ORIENTATION_ROTATE_180:{
					rotate = 180;
					break;
				}
				case ExifInterface.ORIENTATION_ROTATE_270:{
					rotate = 270;
					break;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return rotate;
	}

	public BMapManager getMapManager() {
		return mapManager;
	}

	public void setDirty(boolean dirty) {
		this.dirty = dirty;
	}

	public void setEnableStatistic(boolean enableStatistic) {
		this.enableStatistic = enableStatistic;
	}

	public boolean isMapReady() {
		return mapReady;
	}

	public void setMapReady(boolean mapReady) {
		this.mapReady = mapReady;
	}

	public List getOverlayItems() {
		return overlayItems;
	}
	
	public boolean selectDriverById(int driverId) {
		boolean hasDriver=false;
		// driverList must have been set. The search is linear: the first entry whose driverId
		// matches becomes the selected driver, and the overlay whose snippet equals that driver's
		// phoneNum, if any, becomes the selected overlay.
		JSONArray drivers = this.getDriverList();
		for(int i = 0;i<drivers.length();i++)
		{
			JSONObject driverObject= (JSONObject) drivers.opt(i);
			
			try {
				if(driverObject.getInt("driverId")==driverId)
				{
					this.setSelectedDriver(driverObject);
					for(int j = 0 ;j<getOverlayItems().size();j++)
					{
						if(driverObject.getString("phoneNum").equals(((OverlayItem) getOverlayItems().get(j)).getSnippet()))
						{
							this.setSelectedOverlay((OverlayItem) getOverlayItems().get(j));
							break;
						}
					}
					// Returns true for any driverId match, even when no overlay matched; a
					// JSONException on one entry is printed and the loop moves on, and false means
					// no entry matched.
					return true;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return hasDriver;
	}
	
	public boolean isDriverComing() {
		return driverComing;
	}

	public void setDriverComing(boolean driverComing) {
		this.driverComing = driverComing;
	}

	public int getTips() {
		return tips;
	}

	public void setTip(int tips) {
		this.tips = tips;
	}

	public String getDestination() {
		return destination;
	}

	public void setDestination(String destination) {
		this.destination = destination;
	}

	public void setHasOrderRequest(boolean hasOrderRequest) {
		this.hasOrderRequest = hasOrderRequest;
	}

	public void setOrderResponse(JSONObject orderResponse) {
		this.orderResponse = orderResponse;
	}

	public void setReservationUpdated(boolean reservationUpdated) {
		this.reservationUpdated = reservationUpdated;
	}

	public void setTitleOptionChosen(boolean titleOptionChosen) {
		this.titleOptionChosen = titleOptionChosen;
	}

	public void setReservationPageOpen(boolean reservationPageOpen) {
		this.reservationPageOpen = reservationPageOpen;
	}

	public void setRequestMode(int requestMode) {
		this.requestMode = requestMode;
	}
	
	/**
	 * 保存约台表单到Ride信息存储，供SendReservationTask发送
	 * 
	 * @param params 用车时间(毫秒)、出发地、目的地、是否拼车、类型、纬度、经度、小费
	 */
	public void addReservation(String[] params) {
		// Writes into the shared Ride from getRideMessageStore. params[0] holds epoch
		// milliseconds, formatted as yyyy-MM-dd HH:mm in the default locale and time zone.
		// params[1] is the start address, params[5] and params[6] are latitude and longitude, and
		// params[2] is the message. The array needs at least seven entries, or an
		// ArrayIndexOutOfBoundsException is thrown.
		Ride ride = getRideMessageStore();
		ride.setUseTime(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.parseLong(params[0]))));
		ride.setFromAddr(params[1]);
		ride.setFromLati(params[5]);
		ride.setFromLongi(params[6]);
		ride.setMessage(params[2]);
	}
	
}
