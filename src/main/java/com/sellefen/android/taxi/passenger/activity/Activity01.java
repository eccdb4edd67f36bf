/*
 * Runs the passenger's main map screen, which shows nearby drivers as map markers or as a list,
 * lets the user pick a pickup point, and then tracks one chosen driver once an order is accepted.
 * onCreate binds views and listeners, sets up the Baidu map, its overlays and the status receiver,
 * and starts several background tasks. Those tasks, the download thread and the timers post
 * numbered messages to the handler, and handleMessage turns them into UI changes on the main
 * thread. Most shared state lives in MyApp: the driver JSON list, the driver overlay, the selected
 * driver, the current pickup GeoPoint and the order status (1 before ordering, 3 while a driver is
 * coming). showDriverComing enters the ordering state and resetOrderState leaves it.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.format.Time;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.LocationListener;
import com.baidu.mapapi.MKLocationManager;
import com.baidu.mapapi.MKOfflineMap;
import com.baidu.mapapi.MKSearch;
import com.baidu.mapapi.MapActivity;
import com.baidu.mapapi.MapController;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.MyLocationOverlay;
import com.baidu.mapapi.OverlayItem;
import com.sellefen.android.taxi.passenger.R;
import com.sellefen.android.taxi.passenger.adapter.NearbyDriverAdapter;
import com.sellefen.android.taxi.passenger.androidpn.client.NotificationService;
import com.sellefen.android.taxi.passenger.im.ActivityFormClient;
import com.sellefen.android.taxi.passenger.im.ImDatabaseHelper;
import com.sellefen.android.taxi.passenger.im.ServiceIm;
import com.sellefen.android.taxi.passenger.model.DriverInfo;
import com.sellefen.android.taxi.passenger.model.Passenger;
import com.sellefen.android.taxi.passenger.service.ServiceBdLocation;
import com.sellefen.android.taxi.passenger.service.ServiceDriverComeTimeLong;
import com.sellefen.android.taxi.passenger.task.GetSysInfoTask;
import com.sellefen.android.taxi.passenger.util.AppConstants;
import com.sellefen.android.taxi.passenger.util.AsyncImageLoader;
import com.sellefen.android.taxi.passenger.util.DistanceQueryTask;
import com.sellefen.android.taxi.passenger.util.DriverOverlay;
import com.sellefen.android.taxi.passenger.util.LogTag;
import com.sellefen.android.taxi.passenger.util.MessageKeys;
import com.sellefen.android.taxi.passenger.util.MyApp;
import com.sellefen.android.taxi.passenger.util.SingleItemOverlay;
import com.sellefen.android.taxi.passenger.util.TaskChkNewReservationHint;
import com.sellefen.android.taxi.passenger.util.TaskReadDriverGPS;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 客户端主界面，用户需进入此界面后选择司机以叫车
 */
public class Activity01 extends MapActivity implements Handler.Callback, AppConstants {
    static final String TAG = LogTag.getLogTag(Activity01.class);
    TextView positionSummary;

    TextView positionTitle;

    /**
     * Selects the tab layout in updateTabs: 2 shows the driver list and hides the map, and any
     * other value shows the map. showDriverComing sets it to 1, so the map is shown while a driver
     * is coming.
     */
    int appStatus = 2;
    ImageView myPosDetailMark;

    // 底部地址提示区域
    LinearLayout bottomHint;

    // 司机已接单的提示布局
    private LinearLayout driverConfirmedHint;

    // 车牌号
    private TextView carNumber;

    private TextView driverName;
    private TextView eta;
    private TextView postEta;

    private TextView preEta;

    // 司机已到达的提示
    private TextView driverArrived;
    // 叫车按钮
    private Button pickUpButton;
    // 取消订单
    private Button cancelOrderButton;
    TextView driverComeTimeView;
    ListView driverListView;

    // 司机列表数据
    private List driverList;

    private TextView mapModeText;
    private TextView listModeText;
    // 司机数目
    private TextView driverNumText;
    MapController mapController;
    // 上次的地图缩放级别
    int lastZoom;
    /**
     * Added to the map's overlays in onCreate so that taps on the map reach this activity.
     */
    private MapTapOverlay myPosCanvasOverlay;

    // 地图左上角区域
    private LinearLayout leftBtnLayout;
    // 地图右上角区域
    private LinearLayout rightLayout;
    public MapView mapView;
    // 订单倒计时器
    private CountDownTimer countDownTimer;
    // 获取自己地址的计时器
    private Timer addressTimer;
    private TimerTask addressTask;
    // 是否网络不好
    boolean networkBad;
    // 网络不好的次数
    private int badNetworkCount;
    GeoPoint currentPos; // 用户当前定位位置
    GeoPoint pickUpPos; // 在地图上选择的上车点位置
    private MyLocationOverlay myLocationOverlay; // 当前位置覆盖物

    private SingleItemOverlay selectedCarOverlay;
    Handler handler;


    // 用来存储所选的图标
    private Drawable carDrawable;
    /**
     * Holds the TaskReadDriverGPS worker. startLocationWorker interrupts a live one before
     * starting another, so normally only one reader runs at a time.
     */
    private Thread locationThread;
    // 预计到达时间的容器
    private LinearLayout etaContainer;
    /**
     * canRefreshNow treats 0 as "no address fetched yet" and then always allows a refresh.
     */
    private long lastAddressTime;

    // 接收司机到达时间的变化的接收器
    private BroadcastReceiver statusReceiver;
    /**
     * Runs LocationPollTask every 30 seconds while an order is active. It is started by
     * startPollTask and cancelled in resetOrderState and onDestroy.
     */
    private TimerTask pollTask;
    private Timer pollTimer;
    /**
     * Runs RefreshTimerTask every 60 seconds after a 10-second delay. It is restarted by
     * startDriverRefreshTimer, which runs on each resetOrderState.
     */
    private TimerTask refreshTask;
    private Timer refreshTimer;
    // 通知管理器
    NotificationManager notificationManager;

    // 应用程序单例对象
    MyApp app;
    // 进度对话框（下载用）
    private ProgressDialog progressDialog;

    // 新版本下载长度
    private int downloadLength;
    // 已经下载过的字节量
    private int downloadedBytes;
    // 下载到本地的文件名
    private String downloadFileName;

    private ImageView chatNewIcon;
    private ImageView chatIcon;
    private ImageView newsNewIcon;
    private ImageView newsIcon;
    private LinearLayout menuContainers;
    private LinearLayout menuMyDrivers;
    private LinearLayout menuChat;
    private LinearLayout menuSettings;
    private LinearLayout menuExit;

    private LinearLayout newOrderLayout; // 新订单提示layout
    private ImageView newHintPoint; // 新提示点
    ImageView modelImage;
    private RelativeLayout mapContainer;

    private LinearLayout bottomLayout;
    // 地理编码服务
    private MKSearch search;
    // 当前定位监听器
    private LocationListener locationListener;
    // 定位管理器（用于获取当前位置点）
    private MKLocationManager locationManager;
    /**
     * Request code matched in onActivityResult to turn feedback results 302, 301 and 304 into
     * toasts.
     */
    private int feedbackRequestCode = 8001;

    private ImageView locationImg;
    // 图片加载器
    private AsyncImageLoader imageLoader = AsyncImageLoader.getInstance();

    // 我的位置标记
    PointOverlay myPosMarker;
    private NearbyDriverAdapter driverAdapter;
    // 订单请求已经发出
    boolean orderActive = false;
    // 订单尚未结束
    private boolean orderPending = false;
    /**
     * False between onPause and onResume. Message 11 only starts the GPS reader while this is
     * true.
     */
    private boolean isVisible = true;

    /**
     * carDrawCount and selectedCarCount each reset the other, so openFakeActivity opens once on
     * each switch between drawing nearby cars and drawing the selected car. The first drawCars
     * opens it (carDrawCount 0 to 1, selectedCarCount 0), later drawCars calls do not, and the
     * next showSelectedCar opens it again and resets carDrawCount to 0.
     */
    private int carDrawCount = 0;
    private int selectedCarCount = 0;

    // 当前位置与司机位置之间的覆盖物
    private DashedLineOverlay pickUpOverlay;

    // 保存的状态
    Bundle savedState = null;

    boolean firstLocationFix = true;
    // 底部地址提示的点击事件
    View.OnClickListener bottomHintClickListener = new OptionalPlacesClickListener(this);
    // 给订单按钮添加点击事件
    View.OnClickListener reserveOrderListener = new ReserveOrderClickListener(this);
    private MKOfflineMap offlineMap = null;

    /**
     * Rebuilds driverList as DriverInfo objects from the JSON array held by the app, then tells
     * the adapter to redraw. A JSONException stops the loop, so only the drivers parsed before the
     * bad entry are listed. The item click listener is attached only when at least one driver was
     * parsed.
     */
    private void loadDriverList() {
        JSONArray driverJsonArray = app.getDriverList();
        // Clears the list in place because the adapter built in bindViews holds this same list
        // instance. Replacing the list would leave the adapter showing stale rows.
        driverList.clear();
        try {
            for (int i = 0; i < driverJsonArray.length(); i++) {
                DriverInfo driverInfo = new DriverInfo(driverJsonArray.getJSONObject(i));
                driverList.add(driverInfo);
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        if (driverList != null && driverList.size() > 0) {
            driverListView.setOnItemClickListener(new DriverListItemListener(this));
        }
        driverAdapter.notifyDataSetChanged();
    }

    /**
     * Clears the nearby-car overlay and redraws it only at zoom above 10 with a known position,
     * choosing the icon size by zoom. Above 16 it uses man_18, 14 to 16 uses man_13, and 11 to 13
     * uses man_10. For example, zoom 15 gives man_13. At zoom 10 or below, or with no current
     * position, the cars stay cleared.
     */
    private void refreshCarMarker() {
        // 先清除现有覆盖物
        clearCarOverlay();

        if (mapView.getZoomLevel() > 10 && currentPos != null) {
            // 按缩放级别选择车辆图标
            int drawableID = getResources().getIdentifier("man_10", "drawable", getPackageName());
            if (mapView.getZoomLevel() > 16) {
                drawableID = getResources().getIdentifier("man_18", "drawable", getPackageName());
            } else if (mapView.getZoomLevel() > 13) {
                drawableID = getResources().getIdentifier("man_13", "drawable", getPackageName());
            }
            carDrawable = getResources().getDrawable(drawableID);
            // The marker needs explicit bounds to have a drawing size, so the drawable's own
            // intrinsic size is used.
            carDrawable.setBounds(0, 0, carDrawable.getIntrinsicWidth(), carDrawable.getIntrinsicHeight());
            drawCars();
        }
    }

    //移除司机坐标
    private void clearCarOverlay() {
        // Removes the shared driver overlay kept in the app and drops the app's reference to it,
        // so drawCars always starts with no stale overlay on the map.
        if (mapView.getOverlays() != null && app.getOverlayManager() != null) {
            mapView.getOverlays().remove(app.getOverlayManager());
            mapView.invalidate();
            app.setOverlayManager(null);
            Log.d("TAXI_PASSENGER", "clear allCarOverItemT...");
        }
    }

    // 显示已选择的车辆图标<br>
    private void showSelectedCar() {
        // Draws the car marker at the overlay item chosen in showDriverComing, then moves the "my
        // position" marker back on top. If no item was chosen, it only logs.
        Drawable drawable = getResources().getDrawable(R.drawable.car);
        if (app.getSelectedOverlay() != null) {// 获取选中item<br>
            selectedCarOverlay = new SingleItemOverlay(drawable, this, app.getSelectedOverlay());
            if (mapView.getOverlays() != null && selectedCarOverlay != null) {
                mapView.getOverlays().add(selectedCarOverlay);
                mapView.invalidate();
            }
            // 添加我的位置点到地图上<br>
            refreshMyPosOverlay();
            if (selectedCarCount < 1) {
                openFakeActivity();
                selectedCarCount++;
                carDrawCount = 0;
            }
        } else {
            Log.d("TAXI_PASSENGER", "所选菲菲gpSelectedCar为null");
        }

    }

    // 初始化地址搜索服务
    private void initSearch() {

        // Reverse-geocode results requested in onMapTapped arrive at NearbyAddressListener.
        // onResume calls this again, so a new MKSearch is made on every resume.
        search = new MKSearch();
        search.init(app.mapManager, new NearbyAddressListener(this));
    }

    /**
     * 重置底部提示布局
     */
    final void resetPositionHint() {
        // Clears the address summary and disables the bottom hint's click, so the user cannot pick
        // an alternative place while a lookup is in progress or has failed.
        positionSummary.setText("");
        bottomHint.setOnClickListener(null);
        myPosDetailMark.setVisibility(View.INVISIBLE);
    }

    // 初始化定位监听
    private void initLocationListener() {
        Log.d("TAXI_PASSENGER", "registerLocationListener()...");
        locationListener = new MyLocationListener(this);

    }

    private void initLocationOverlay() {
        // Uses the location manager from the shared map manager. Provider 0 is enabled here and
        // disabled again in exitApp.
        locationManager = app.mapManager.getLocationManager();
        locationManager.enableProvider(0);

        myLocationOverlay = new MyLocationOverlay(this, mapView);
        myLocationOverlay.enableMyLocation();
        mapView.getOverlays().add(myLocationOverlay);
        mapView.invalidate();
    }

    /**
     * 初始化百度地图
     */
    private void initMap() {
        // The map manager is created only once and kept in the app object, so a recreated activity
        // reuses it. onDestroy destroys it and sets it to null, which makes the next onCreate
        // build a new one.
        if (app.mapManager == null) {
            app.mapManager = new BMapManager(getApplicationContext());
            app.mapManager.init("YOUR_BAIDU_MAP_KEY", null);
            super.initMapActivity(app.mapManager);

        }
        mapView = (MapView) findViewById(R.id.bmapsView);
        mapController = mapView.getController();
        mapController.setZoom(12); // 设置地图zoom级别

        // Map move events are delivered to MapMoveListener through the shared map manager.
        mapView.regMapViewListener(app.mapManager, new MapMoveListener(this));
    }

    // 绑定界面控件
    private void bindViews() {
        bottomHint = (LinearLayout) findViewById(R.id.bottom_hint);
        myPosDetailMark = (ImageView) findViewById(R.id.my_pos_detail_mark);

        driverConfirmedHint = (LinearLayout) findViewById(R.id.driver_confirmed_and_arriving_hint);
        driverComeTimeView = (TextView) findViewById(R.id.tv_driver_come_time_long);
        etaContainer = (LinearLayout) findViewById(R.id.ETAContainer);
        preEta = (TextView) findViewById(R.id.preETA);
        eta = (TextView) findViewById(R.id.ETA);
        postEta = (TextView) findViewById(R.id.postETA);
        driverArrived = (TextView) findViewById(R.id.tvDriverArrived);

        pickUpButton = (Button) findViewById(R.id.btn_pick_up_me_here);

        cancelOrderButton = (Button) findViewById(R.id.btn_cancel_order);

        positionTitle = (TextView) findViewById(R.id.position_title);
        positionSummary = (TextView) findViewById(R.id.position_summary);
        driverName = (TextView) findViewById(R.id.driver_name);
        carNumber = (TextView) findViewById(R.id.car_number);//车牌


        rightLayout = (LinearLayout) findViewById(R.id.rightLayout);
        driverListView = (ListView) findViewById(R.id.listView);

        // Creates the list only when none exists yet, and the adapter wraps this same instance,
        // which loadDriverList later refills in place.
        if (driverList == null) {
            driverList = new ArrayList();
        }
        driverAdapter = new NearbyDriverAdapter(this, driverList);
        driverListView.setAdapter(driverAdapter);

        // 司机数目数字
        driverNumText = (TextView) findViewById(R.id.driver_num);
        mapModeText = (TextView) findViewById(R.id.tvMapMod);
        listModeText = (TextView) findViewById(R.id.tvListMod);

        mapContainer = (RelativeLayout) findViewById(R.id.mapContainer);
        bottomLayout = (LinearLayout) findViewById(R.id.bottom);
        // 新提示点
        newHintPoint = (ImageView) findViewById(R.id.new_hint_point);
        newOrderLayout = (LinearLayout) findViewById(R.id.newOrderLayout);
        // 地图左上角区域
        leftBtnLayout = (LinearLayout) findViewById(R.id.LeftBtnlayout);
        // 绑定菜单控件
        bindMenuViews();
    }

    // 绑定菜单控件
    private void bindMenuViews() {
        menuContainers = (LinearLayout) findViewById(R.id.menu_containers);
        menuMyDrivers = (LinearLayout) findViewById(R.id.menu_my_drivers);
        menuChat = (LinearLayout) findViewById(R.id.menu_chat);
        menuSettings = (LinearLayout) findViewById(R.id.menu_settings);
        menuExit = (LinearLayout) findViewById(R.id.menu_exit);

        // 聊天图标（此为带红点提示的图标）
        chatNewIcon = (ImageView) findViewById(R.id.iv_chat_new);
        newsNewIcon = (ImageView) findViewById(R.id.iv_news_new);

        newsIcon = (ImageView) findViewById(R.id.iv_news);
        chatIcon = (ImageView) findViewById(R.id.iv_chat);
        locationImg = (ImageView) findViewById(R.id.locationImg);
        modelImage = (ImageView) findViewById(R.id.modelImage);


    }

    // 绑定点击事件
    private void bindClickListeners() {
        // 绑定菜单事件
        bindMenuClicks();
        // 绑定右上角菜单按钮点击事件
        rightLayout.setOnClickListener(new SystemNewsClickListener(this));

        newOrderLayout.setOnClickListener(reserveOrderListener);
        // Binding the listeners also resets the order status to 1 (before ordering), so each
        // onCreate starts from that state.
        app.setOrderStatus(1);
        // 绑定"取消订单"按钮
        cancelOrderButton.setOnClickListener(new CancelOrderButtonListener(this));

        leftBtnLayout.setOnClickListener(new HelpButtonClickListener(this));
        // 绑定"位置"图标（我的位置）
        locationImg.setOnClickListener(new LocationClickListener(this));
        // 绑定"地图"tab
        mapModeText.setOnClickListener(new MapModeClickListener(this));
        // 绑定"列表"tab
        listModeText.setOnClickListener(new ListModeClickListener(this));

        modelImage.setOnClickListener(new ModeToggleListener(this));
    }

    // 停止ServiceDriverComeTimeLong服务
    private void stopDriverComeService() {
        // Stops the service only when the app reports it as running. The intent is addressed by
        // the service's class name, limited to this package.
        String darabaoService = ServiceDriverComeTimeLong.class.getName();
        if (app.isServiceRunning(darabaoService)) {// 如果这个服务已经开启了，那我们就要停掉<br>
            Intent in = new Intent(darabaoService).setPackage(getPackageName());
            stopService(in);
        }
    }

    // 显示叫车结果（预估到达时间的界面）
    private void showDriverComing() {
        // Switches the screen into the driver-coming state. It starts location tracking, finds the
        // overlay item whose snippet equals the selected driver's "mobile" value, zooms the map by
        // driver distance, marks the order active, starts the 30-second position poll and the
        // 30-minute countdown, and swaps the pickup button for the cancel button.
        startBdLocationService();
        // 获取所选内容<br>
        if (app.getSelectedDriver() != null && app.getSelectedDriver().has("mobile")) {
            String selectedNum = "";
            try {
                selectedNum = app.getSelectedDriver().getString("mobile");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            for (int t = 0; t < app.getOverlayItems().size(); t++) {
                if (((OverlayItem) app.getOverlayItems().get(t)).getSnippet().equals(selectedNum)) {
                    app.setSelectedOverlay((OverlayItem) app.getOverlayItems().get(t));
                    break;
                }
            }

        }
        // Stays 2000 when "distance" is missing or not an int. In that case the zoom is left as it
        // was, but 2000 is still stored as the driver distance. A distance of 800 metres gives
        // zoom 15, and 4000 gives zoom 13.
        int selectedDistance = 2000;
        try {
            selectedDistance = app.getSelectedDriver().getInt("distance");
            Log.d("TAXI_PASSENGER", "当前用户与菲菲距离：" + selectedDistance);
            if (selectedDistance < 300) {
                mapController.setZoom(18);
            } else if (selectedDistance < 500) {
                mapController.setZoom(17);
            } else if (selectedDistance < 700) {
                mapController.setZoom(16);
            } else if (selectedDistance < 1000) {
                mapController.setZoom(15);
            } else if (selectedDistance < 3000) {
                mapController.setZoom(14);
            } else if (selectedDistance < 5000) {
                mapController.setZoom(13);
            } else {
                mapController.setZoom(12);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        app.setDriverDistance(selectedDistance + "");

        app.setDriverComing(true);
        Time now = new Time();
        now.setToNow();
        // Marks the order start as the last chat time, in milliseconds.
        app.setLastChatTime(now.toMillis(false));
        // A value other than 2 makes updateTabs show the map instead of the list, because the
        // driver is tracked on the map.
        appStatus = 1;
        // 更改底部布局
        updateTabs();

        orderActive = true;
        orderPending = true;
        bottomHint.setOnClickListener(null);
        myPosDetailMark.setVisibility(View.INVISIBLE);

        // Removes the nearby-car markers but keeps the app's overlay reference, then draws only
        // the selected car.
        refreshSelectedCar();
        startPollTask();

        driverConfirmedHint.setVisibility(View.VISIBLE);
        driverConfirmedHint.setOnClickListener(new OrderDriverDetailListener(this));

        pickUpButton.setVisibility(View.GONE);
        // 显示“取消订单”按钮
        cancelOrderButton.setVisibility(View.VISIBLE);
        // 开始订单倒计时
        startCountdown();
    }

    //开启订单倒计时
    private void startCountdown() {

        // Any earlier countdown is cancelled first so that only one countdown runs. The new one
        // lasts 30 × 60 × 1000 = 1,800,000 ms and ticks every 60,000 ms, which gives 30 ticks.
        cancelCountdown();

        countDownTimer = new DriverComingCountDownTimer(this, 30 * 60 * 1000, 1 * 60 * 1000);
        countDownTimer.start();
    }

    /**
     * Returns the screen to the before-ordering state. It stops location and driver-time services,
     * restarts the driver refresh timer, re-enables the bottom hint when a real place is chosen,
     * cancels the position poll, clears order flags and the selected car, redraws nearby cars,
     * restores the pickup button, and cancels the countdown. The flags are cleared before
     * refreshCarMarker runs.
     */
    final void resetOrderState() {
        // 关闭百度定位服务<br>
        stopBdLocationService();
        pickUpButton.setVisibility(View.VISIBLE);
        app.setSelectedDriver(null);
        // 取消所选覆盖物<br>
        if (pickUpOverlay != null) {
            if (mapView.getOverlays() != null) {
                mapView.getOverlays().remove(pickUpOverlay);
                mapView.invalidate();
                pickUpOverlay = null;
            }
        }

        // 关闭ServiceDriverComeTimeLong服务<br>
        stopDriverComeService();
        // 开启定时刷新任务
        startDriverRefreshTimer();
        if (app.getLocationName() != null) {
            if (!app.getLocationName().equals(getResources().getString(R.string.nearby))) {
                bottomHint.setOnClickListener(bottomHintClickListener);
                myPosDetailMark.setVisibility(View.VISIBLE);
            }
        }

        // 关闭拉取司机位置的任务
        if (pollTask != null) {
            pollTask.cancel();
            pollTask = null;
        }
        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer = null;
        }

        orderActive = false;
        orderPending = false;
        // Clearing this flag means a later "driver within 30 m" message will vibrate again in
        // handleMessage.
        app.setMapReady(false);
        app.setOrderStatus(1);
        orderPending = false;
        clearSelectedCarOverlay();
        refreshCarMarker();
        // 隐藏预计到达时间的布局
        driverConfirmedHint.setVisibility(View.GONE);
        // 隐藏取消订单按钮
        cancelOrderButton.setVisibility(View.GONE);


        pickUpButton.setText(getResources().getString(R.string.pick_up_me_here));
        pickUpButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_blue_left));
        pickUpButton.setOnClickListener(reserveOrderListener);
        app.setOrderStatus(1);

        cancelCountdown();
    }

    //移除所选车辆覆盖物
    private void clearSelectedCarOverlay() {
        // Also drops the app's selected overlay item, so a later showSelectedCar draws nothing
        // until showDriverComing picks a new one.
        if (mapView.getOverlays() != null && selectedCarOverlay != null) {
            mapView.getOverlays().remove(selectedCarOverlay);
            mapView.invalidate();
            app.setSelectedOverlay(null);
            selectedCarOverlay = null;
        }
    }

    //重新拉取菲菲的车位置
    private void startPollTask() {
        // Cancels any existing poll first, so repeated calls keep a single poll. The new task runs
        // at once (delay 0) and then every 30,000 ms.
        if (pollTask != null) {
            pollTask.cancel();
            pollTask = null;
        }
        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer = null;
        }
        pollTask = new LocationPollTask(this);
        pollTimer = new Timer();
        pollTimer.schedule(pollTask, 0, 30 * 1000);

    }

    // 移除所有司机覆盖物后重新显示所选车辆
    private void refreshSelectedCar() {
        // Unlike clearCarOverlay, this keeps the app's overlay reference, so drawCars can later
        // remove the same overlay.
        if (mapView.getOverlays() != null && app.getOverlayManager() != null) {
            mapView.getOverlays().remove(app.getOverlayManager());
            mapView.invalidate();
        }
        showSelectedCar();
    }

    /**
     * Must run after initStatusReceiver has created statusReceiver. It is called from onResume and
     * matched by the unregisterReceiver call in onPause.
     */
    private void registerOrderReceiver() {
        // 注册接收"司机确认上车"的广播
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.sellefen.android.taxi.passenger.action.get_on_confirmed");
        // 注册接收司机到达时长变化的广播
        filter.addAction("com.sellefen.android.taxi.passenger.action.driver_come_time_long");
        registerReceiver(statusReceiver, filter);
    }

    // 添加我的位置点到MapView中
    private void refreshMyPosOverlay() {
        // Removing and re-adding the marker moves it to the end of the overlay list. Overlays
        // added before it, such as the car markers, are then drawn underneath it.
        if (mapView.getOverlays() != null && myPosMarker != null) {
            mapView.getOverlays().remove(myPosMarker);
            mapView.invalidate();
            // 添加新的我所在的位置
            mapView.getOverlays().add(myPosMarker);

            mapView.invalidate();
        }
    }

    private void updateCarIconVisibility() {
        // The mode-toggle image is shown only to VIP passengers. This runs on message 499 and on
        // every resume.
        if (app.getCurrentPassenger().getVip()) {
            modelImage.setVisibility(View.VISIBLE);
        } else {
            modelImage.setVisibility(View.GONE);
        }
    }

    //显示重新下载提示
    private void showRedownloadDialog() {
        // Offered after a failed or incomplete download. Its buttons are handled by
        // RedownloadConfirmListener and ClosePromptListener.
        AlertDialog.Builder builder = new AlertDialog.Builder(Activity01.this);
        builder.setMessage(getResources().getString(R.string.download_again_hint));
        builder.setTitle("重新下载提示");
        builder.setPositiveButton("确定", new RedownloadConfirmListener(this));
        builder.setNegativeButton("下次", new ClosePromptListener(this));
        builder.create().show();

    }

    private void showNewVersionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(Activity01.this);
        builder.setMessage(getResources().getString(R.string.new_edition_hint));
        builder.setTitle("新版本提示");
        builder.setPositiveButton("确定", new NewVersionConfirmListener(this));
        builder.setNegativeButton("下次", new DismissNoticeListener(this));
        builder.create().show();
    }

    // 当司机到达时，震动手机
    private Vibrator vibrator;

    private void vibrate() {
        // Vibrates for 3000 ms. The vibrator is kept in a field so that a RESULT_OK for request
        // code 4 can cancel it early.
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(3000);
    }

    //显示司机已到达的提示
    private void showDriverArrived() {
        // Replaces the three ETA text views with the "driver arrived" text. showEtaText reverses
        // this.
        driverArrived.setVisibility(View.VISIBLE);
        // 下面的预计时间隐藏
        preEta.setVisibility(View.GONE);
        eta.setVisibility(View.GONE);
        postEta.setVisibility(View.GONE);

    }

    //根据司机最新的位置画车
    /**
     * @param latitude  纬度坐标
     * @param longitude 经度坐标
     */
    private void showCarAt(double latitude, double longitude) {
        // Only draws while the order status is 3. Degrees are converted to the map's integer
        // microdegrees, so latitude 39.9 becomes 39,900,000. The item's snippet is read from the
        // driver's "phoneNum" key, and a missing key leaves it empty. The old marker is replaced,
        // not added to.
        if (app.getOrderStatus() == 3) {// 有订单了
            Drawable drawable = getResources().getDrawable(R.drawable.car);
            GeoPoint gp1 = new GeoPoint((int) (latitude * 1E6), (int) (longitude * 1E6));
            String phoneNum = "";
            try {
                phoneNum = app.getSelectedDriver().getString("phoneNum");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            OverlayItem item = new OverlayItem(gp1, "P1", phoneNum);

            if (mapView.getOverlays() != null && selectedCarOverlay != null) {
                mapView.getOverlays().remove(selectedCarOverlay);
                mapView.invalidate();
            }
            selectedCarOverlay = new SingleItemOverlay(drawable, this, item);
            if (mapView.getOverlays() != null && selectedCarOverlay != null) {
                mapView.getOverlays().add(selectedCarOverlay);
                mapView.invalidate();
            }
            // 添加我的位置点到地图上<br>
            refreshMyPosOverlay();
            if (selectedCarCount < 1) {
                openFakeActivity();
                selectedCarCount++;
                carDrawCount = 0;
            }

        }
    }

    // 在距离数字前后显示提示文字
    private void showEtaText(String text) {
        // Hides the "arrived" text and shows the distance between the text before and after it.
        driverArrived.setVisibility(View.GONE);
        eta.setText(text);
        preEta.setVisibility(View.VISIBLE);
        eta.setVisibility(View.VISIBLE);
        postEta.setVisibility(View.VISIBLE);
    }

    /**
     * 确认退出应用
     */
    final void confirmExit() {
        this.showConfirmDialog("确认退出？");
    }

    //打开ActivityFake
    private void openFakeActivity() {
        // Launched from drawCars, showSelectedCar and showCarAt. Their counters make it open once
        // each time the drawing mode changes.
        Intent lIntent = new Intent(this, ActivityFake.class);
        startActivity(lIntent);

    }

    //检查是否还有未读的消息
    private boolean hasUnreadMessages() {
        // Returns true when the local_msg table has at least one row for this passenger's id whose
        // unread flag is "1". Any exception gives false. The finally block closes the cursor,
        // database and helper even when true is returned from inside the try.
        SQLiteDatabase db = null;
        Cursor c = null;
        ImDatabaseHelper dbHelper = null;
        try {
            dbHelper = new ImDatabaseHelper(this, "da_che_bao_database", 1);
            db = dbHelper.getReadableDatabase();
            c = db.query("local_msg", new String[]{MessageKeys.unreadKey}, MessageKeys.myUserIdKey + " =? and  "
                    + MessageKeys.unreadKey + " =? ", new String[]{app.getPassengerId() + "", "1"}, null, null, null);
            int cc = c.getCount();
            if (cc > 0) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
            if (db != null) {
                db.close();
            }
            if (dbHelper != null) {
                dbHelper.close();
            }

        }
        return false;
    }

    //将秒数格式化为 时:分:秒
    String formatDuration(int duration) {
        // Turns seconds into text, padding each part with padNumber to two places except the
        // hours. For 3725, the hours are 3725/3600 = 1, the minutes are 125/60 = 2 and the seconds
        // are 5, giving "1:" then the padded 2 and 5. Values from 60 to 3599 give minutes and
        // seconds, and values below 60 give seconds only.
        if (duration >= 60 * 60) {
            return duration / 60 / 60 + ":" + app.padNumber(duration % (60 * 60) / 60, 2) + ":"
                    + app.padNumber(duration % (60 * 60) % 60, 2);
        } else if (duration >= 60 && duration < 60 * 60) {
            return app.padNumber(duration / 60, 2) + ":" + app.padNumber(duration % 60, 2);
        } else {
            return app.padNumber(duration, 2);
        }
    }

    //绘制当前位置与司机位置之间的覆盖物
    private void showPickUpOverlay(double latitude, double longitude) {
        // Draws a dashed line from the app's current GeoPoint (the pickup point set in
        // onMapTapped) to the driver. Any previous line is removed first so only one is shown.
        if (mapView.getOverlays() != null && pickUpOverlay != null) {
            mapView.getOverlays().remove(pickUpOverlay);
            mapView.invalidate();
            pickUpOverlay = null;
        }
        GeoPoint gp1 = new GeoPoint((int) (latitude * 1E6), (int) (longitude * 1E6));
        pickUpOverlay = new DashedLineOverlay(this, app.getCurrentGeoPoint(), gp1);
        if (mapView.getOverlays() != null && pickUpOverlay != null) {
            mapView.getOverlays().add(pickUpOverlay);
            mapView.invalidate();
        }
    }

    // 向Handler发送消息
    private void postMessage(int what) {
        // Called from the download thread. The handler was created on the main thread in onCreate,
        // so handleMessage runs there and may touch views.
        Message message = new Message();
        message.what = what;
        handler.sendMessage(message);
    }

    public Handler getHandler() {
        return handler;
    }

    //地图显示大小发生变化时，更新汽车的图标
    public void onZoomChanged(int zoomLevel) {
        Log.d(TAG + " zoomed", zoomLevel - lastZoom > 0 ? "放大" : "缩小");
        Log.d(TAG, "zoomLevel:" + zoomLevel);
        // While an order is pending, only the selected car is shown, so nearby cars are not
        // redrawn on zoom.
        if (!orderPending) {
            refreshCarMarker();
        }
    }

    protected void queryDriverLocation(int driverId, double latitude, double longitude) {
        // Runs the distance query on its own thread so the network call stays off the main thread.
        new Thread(new DistanceQueryTask(this, driverId, latitude, longitude)).start();

    }

    // 绘制上车点图标
    public void drawPickUpMarker(Canvas canvas, GeoPoint gp) {
        // Anchors the marker's bottom centre at the point. For a 40×60 bitmap at pixel (200, 300),
        // it is drawn at (180, 240).
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.pick_me_up_here);
        Point p1 = mapView.getProjection().toPixels(gp, null);
        Paint mPaint = new Paint();
        canvas.drawBitmap(bmp, p1.x - bmp.getWidth() / 2, p1.y - bmp.getHeight(), mPaint);
    }

    public void onMapTapped(GeoPoint gp) {
        // Clears the hint and shows "querying" text. Without a network, it only shows a notice and
        // the pickup point is unchanged. Otherwise it arms the 10-second address timeout, moves
        // the marker, stores the point as both pickup and current GeoPoint, re-reads driver GPS,
        // and asks for the point's address.
        resetPositionHint();
        positionTitle.setText(getResources().getString(R.string.quering_addr));
        if (!app.isNetworkConnected()) {
            positionTitle.setText(getResources().getString(R.string.network_not_available));
        } else {
            // The timeout is armed before the geocode request, so a slow reply can still be caught
            // by AddressTimeoutTask.
            startAddressTimeout();
            // 上车点gp是在地图上选择的位置
            pickUpPos = gp;
            showMyPos(gp);
            app.setCurrentGeoPoint(gp);
            startLocationWorker();
            if (search != null) {
                search.reverseGeocode(gp);
            }
        }
    }

    //打开与司机的聊天界面
    public void openChatWith(DriverInfo driverInfo) {
        // The passenger's chat user id is their phone number with a "p" suffix. The other side is
        // marked with user type "2" and identified by the driver's phone number and id.
        Drawable passengerImg = this.getResources().getDrawable(R.drawable.female);
        app.setAvatarDrawable(passengerImg);
        Intent intent = new Intent(this, ActivityFormClient.class);
        Passenger po = app.getCurrentPassenger();
        intent.putExtra("THE_OTHER_USER_NICKNAME", driverInfo.getRealName());
        intent.putExtra("USERID", po.getPhoneNum() + "p");// 属于当前passenger的userid，带"p"后缀
        intent.putExtra("THE_OTHER_USER_USERNAME", driverInfo.getPhoneNum());
        intent.putExtra("THE_OTHER_USER_USERTYPE", "2");

        intent.putExtra("THE_OTHER_USER_USERID", driverInfo.getDriverId());
        startActivity(intent);
    }

    /**
     * 打开司机详情
     */
    public void openDriverDetail(String phoneNum) {
        // Uses request code 10. A RESULT_OK for it in onActivityResult enters the driver-coming
        // state.
        Intent intent = new Intent(this, ActivityDriverDetail.class);
        intent.putExtra("driver_detail_phone_num", phoneNum);
        startActivityForResult(intent, 10);
    }

    //下载文件到SD卡，并通过Handler通知下载进度
    public void downloadFile(String fileUrl, String fileName) {
        // Runs on the calling thread (DownloadUpdateRunnable starts one) and reports to the
        // handler. It posts 0 at start, 1 after every chunk of up to 1 KB, 2 when done, and -1 on
        // any failure. The saved name is the URL text after the last slash, so ".../files/app.apk"
        // is stored as app.apk in external storage.
        try {
            downloadFileName = fileUrl.substring(fileUrl.lastIndexOf("/") + 1);
            System.out.println("filename:" + downloadFileName);
            URL url = new URL(fileUrl);
            // 连接url
            URLConnection conn = url.openConnection();
            conn.connect();
            InputStream is = conn.getInputStream();
            this.downloadLength = conn.getContentLength();
            Log.i("value", "length = " + downloadLength);
            // A length of 0 or less, which includes an unknown length, is treated as a failure
            // because the progress dialog needs a maximum.
            if (downloadLength > 0) {
                if (is != null) {
                    // 存储apk到sdcard<br>
                    File file2Update = new File(Environment.getExternalStorageDirectory(), downloadFileName);

                    FileOutputStream fos = new FileOutputStream(file2Update);
                    byte[] buf = new byte[1024];
                    int readLength = 0;
                    this.downloadedBytes = 0;
                    postMessage(0);
                    while ((readLength = is.read(buf)) != -1) {
                        fos.write(buf, 0, readLength);
                        downloadedBytes += readLength;
                        // 更新下载进度
                        postMessage(1);
                    }
                    fos.close();
                    postMessage(2);
                    is.close();
                } else {
                    Log.d(TAG, "stream is null");
                    postMessage(-1);
                }
            } else {
                Log.d(TAG, "无法获知文件大小");
                postMessage(-1);
            }

        } catch (IOException e) {
            postMessage(-1);
            e.printStackTrace();
        }
    }

    //在地图上显示附近的司机
    public void drawCars() {

        // Builds one DriverOverlay from the app's driver JSON using the icon chosen by
        // refreshCarMarker. With no icon yet, an empty list, or a parse error, only the old
        // overlay is cleared. The new overlay is stored in the app so clearCarOverlay can remove
        // it later.
        Log.d("TAXI_PASSENGER", "drawCars()...");

        clearCarOverlay();

        JSONArray gpsListJson = app.getDriverList();

        if (carDrawable != null && gpsListJson != null && gpsListJson.length() > 0) {// 附近有车且已选好车辆图标时加载车辆
            DriverOverlay gpItemizedOverlay = null;
            try {
                gpItemizedOverlay = new DriverOverlay(carDrawable, gpsListJson, this);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (gpItemizedOverlay != null) {

                app.setOverlayManager(gpItemizedOverlay);
                if (mapView.getOverlays() != null) {
                    mapView.getOverlays().add(app.getOverlayManager());
                    mapView.invalidate();
                }
                refreshMyPosOverlay();
                if (carDrawCount < 1) {
                    openFakeActivity();
                    carDrawCount++;
                    selectedCarCount = 0;
                }

            }
        } else {// 附近无车，或还没有定位（未选车辆图标）
            Log.d("TAXI_PASSENGER", "GPSJson为null");
        }
    }

    //  显示我的位置
    public void showMyPos(GeoPoint gp) {
        // Replaces any previous "my position" marker with a new one at the given point, so only
        // one such marker is on the map.
        Log.d(TAG, "reAddMyPos(GeoPoint p)");
        if (mapView.getOverlays() != null && myPosMarker != null) {
            mapView.getOverlays().remove(myPosMarker);
            mapView.invalidate();
            myPosMarker = null;
        }
        myPosMarker = new PointOverlay(this, gp);
        if (mapView.getOverlays() != null && myPosMarker != null) {
            mapView.getOverlays().add(myPosMarker);
            mapView.invalidate();
        }

    }

    public void callDriver(DriverInfo driver) {
        // ACTION_DIAL only opens the dialer with the number filled in and does not place the call.
        Intent in = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + driver.getPhoneNum()));
        in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(in);
    }

    protected void showConfirmDialog(String msg) {
        // Used by confirmExit. The buttons are handled by ExitConfirmListener and
        // ExitCancelListener.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(msg);
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new ExitConfirmListener(this));
        builder.setNegativeButton("取消", new ExitCancelListener(this));
        builder.create().show();
    }

    //移动地图到用户的位置
    protected void moveToLocation() {
        // Before ordering (status 1), it treats the current position as a tapped pickup point,
        // moves the map there, zooms to 18 and redraws the nearby cars. During an order it only
        // moves the map. onMapTapped sets pickUpPos only when the network is up, so without a
        // network an earlier pickup point is shown.
        if (currentPos == null) {
            app.showToast("获取您的位置失败！");
        } else {
            if (app.getOrderStatus() == 1) {
                onMapTapped(currentPos);
            }
            if (pickUpPos != null) {
                mapController.animateTo(pickUpPos);
            } else {
                mapController.animateTo(currentPos);
            }
            if (app.getOrderStatus() == 1) {
                mapController.setZoom(18);
                lastZoom = 18;
                // 强制刷新司机圈
                onZoomChanged(mapView.getZoomLevel());
            }
        }
    }

    //判断是否可以刷新地址
    protected boolean canRefreshNow() {
        // Allows a refresh when nothing has been fetched or more than 10,000 ms have passed. With
        // the last fetch at time t, t+9000 returns false and t+10001 returns true.
        long nowTime = System.currentTimeMillis();
        return (lastAddressTime == 0 || nowTime - lastAddressTime > 1000 * 10);
    }

    //切换地图和列表模式
    protected void updateTabs() {
        // appStatus 2 shows the list tab, and any other value shows the map tab.
        if (appStatus == 2) {

            mapModeText.setTextColor(getResources().getColor(R.color.tabTextColorNormal));
            mapModeText.setBackgroundColor(getResources().getColor(R.color.tabBgColorNormal));
            listModeText.setTextColor(getResources().getColor(R.color.tabTextColorSelected));
            listModeText.setBackgroundColor(getResources().getColor(R.color.tabBgColorSelected));
            driverListView.setVisibility(View.VISIBLE);
            mapView.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
            // The bottom margin keeps the list clear of the bottom bar. Before the first layout
            // pass, getHeight returns 0 and the list has no margin.
            layoutParams.setMargins(0, 0, 0, bottomLayout.getHeight());
            driverListView.setLayoutParams(layoutParams);

        } else {
            mapModeText.setTextColor(getResources().getColor(R.color.tabTextColorSelected));
            mapModeText.setBackgroundColor(getResources().getColor(R.color.tabBgColorSelected));
            listModeText.setTextColor(getResources().getColor(R.color.tabTextColorNormal));
            listModeText.setBackgroundColor(getResources().getColor(R.color.tabBgColorNormal));
            driverListView.setVisibility(View.GONE);
            mapView.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
            layoutParams.setMargins(0, 0, 0, 0);
            driverListView.setLayoutParams(layoutParams);
        }

    }

    // 退出APP
    protected void exitApp() {
        // 停止百度定位服务
        stopBdLocationService();
        // 停止聊天服务
        stopImService();
        // 停止司机到达服务
        stopDriverComeService();
        app.mapManager.getLocationManager().disableProvider(0);
        if (notificationManager != null) {
            notificationManager.cancelAll();
        }
        System.exit(0);
    }

    //取消订单倒计时
    public void cancelCountdown() {
        // Nulling the field lets startCountdown and the lifecycle methods call this again with no
        // effect.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    //弹出取消订单确认框
    protected void showCancelOrderDialog() {
        // The confirm button goes to CancelOrderConfirmListener and the other button to
        // HideDialogListener.
        AlertDialog.Builder builder = new AlertDialog.Builder(Activity01.this);
        builder.setMessage("确认取消订单吗？");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new CancelOrderConfirmListener(this));
        builder.setNegativeButton("取消", new HideDialogListener(this));
        builder.create().show();
    }

    // 处理下载进度、司机位置更新及界面刷新等消息
    @Override
    public boolean handleMessage(Message msg) {
        // Handles message codes from downloads, background tasks and timers on the main thread. It
        // always returns false, so the Handler's own handleMessage also runs after this.
        switch (msg.what) {
            case -1:// 下载失败
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                showRedownloadDialog();
                break;
            case 0:// 开始下载
                app.showToast("开始下载");
                progressDialog = new ProgressDialog(this);
                progressDialog.setMax(downloadLength);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setTitle("下载进度");
                progressDialog.setCancelable(false);
                progressDialog.show();
                break;
            case 1:// 下载中
                // Relies on the dialog created by message 0, which downloadFile always posts
                // before any message 1.
                progressDialog.setProgress(downloadedBytes);
                int percent = 100 * downloadedBytes / downloadLength;
                System.out.println(percent);
                break;
            case 2:// 下载完成
                progressDialog.dismiss();
                if (app.isUpdateApkDownloaded()) {
                    app.installApk();
                    break;
                }
                showRedownloadDialog();
                break;
            case 5:// 刷新附近司机
                // Redraws the map markers first, then the list, both from the same driver JSON in
                // the app.
                drawCars();
                loadDriverList();
                break;
            case 7:// 叫车后司机位置更新
                // Measures the distance from the pickup GeoPoint to the driver, passing longitude
                // before latitude to calculateDistance. If that fails, distance stays 2000 and
                // only the ETA text changes. Within 30 m while the status is 3, it shows
                // "arrived", vibrates unless the map is marked ready, and skips the redraw.
                Bundle data = msg.getData();
                double longi = data.getDouble("driver_current_longi");
                double lati = data.getDouble("driver_current_lati");
                double A_x;
                double A_y;
                double B_x;
                double B_y;
                boolean error = false;
                int distance = 2000;
                try {
                    A_x = app.getCurrentGeoPoint().getLongitudeE6() / 1E6;
                    A_y = app.getCurrentGeoPoint().getLatitudeE6() / 1E6;
                    B_x = longi;
                    B_y = lati;
                    distance = (int) app.calculateDistance(A_x, A_y, B_x, B_y);
                } catch (Exception e) {
                    e.printStackTrace();
                    error = true;
                }
                System.out.println("-----------------------");
                System.out.println("distance:" + distance);
                // 如果distance小于30 米
                if (distance <= 30) {
                    if (app.getOrderStatus() == 3) {
                        showDriverArrived();
                        // 手机震动~
                        if (!app.isMapReady()) {
                            vibrate();
                        }
                        break;
                    }
                }
                // 正常显示预估剩余距离
                showEtaText(distance + "");
                // 重画车，画线
                if (!error) {
                    showCarAt(lati, longi);
                    showPickUpOverlay(lati, longi);
                }
                break;
            case 11:
                // The GPS reader restarts only when more than 10 seconds have passed, no order is
                // active, a place name is known and the screen is visible.
                if (canRefreshNow()) {
                    if (app.getOrderStatus() == 1) {
                        if (app.getLocationName() != null) {
                            if (isVisible) {
                                startLocationWorker();
                            }
                        }
                    }
                }
                break;
            case 16:
                showNewVersionDialog();
                break;
            case 18:
                // After the default notification, the cancel action is broadcast for any
                // registered receivers.
                app.showDefaultNotification();
                // 广播一个取消消息
                Intent cancelIntent = new Intent("com.sellefen.android.taxi.passenger.action.cancel");
                app.sendBroadcast(cancelIntent);
                break;
            case 24:// 网络不好
                networkBad = true;
                // Setting the name to the "nearby" string also stops resetOrderState from
                // re-enabling the bottom hint's click.
                app.setLocationName(getResources().getString(R.string.nearby));
                positionTitle.setText(getResources().getString(R.string.network_not_good));
                resetPositionHint();
                break;
            case 25:
                // 网络不好的次数
                badNetworkCount++;
                break;
            case 499:
                updateCarIconVisibility();
                break;
            case 500:
                newHintPoint.setVisibility(View.VISIBLE);
                break;
            case 501:
                newHintPoint.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        return false;
    }

    // 发送取消订单请求
    protected void handleCancelClick() {
        // Delegates to requestCancelOrder, which opens the cancel screen and resets local state.
        requestCancelOrder();

    }

    @Override
    protected boolean isRouteDisplayed() {
        // 不显示路线
        return false;
    }

    /**
     * 打开取消订单界面并重置订单状态
     */
    protected void requestCancelOrder() {
        // The local order state is reset at once, whatever the cancel screen returns. A result for
        // request code 12 other than 202 only shows a failure toast.
        Intent cancelIntent = new Intent(this, ActivityCancelOrder.class);
        startActivityForResult(cancelIntent, 12);
        resetOrderState();
    }

    /**
     * 开启定时刷新任务
     */
    public void startDriverRefreshTimer() {
        // Cancels any old timer and task first, so only one refresh schedule runs. The first run
        // comes after 10 seconds and then repeats every 60 seconds.
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
        if (refreshTask != null) {
            refreshTask.cancel();
            refreshTask = null;
        }
        refreshTask = new RefreshTimerTask(this);
        refreshTimer = new Timer();
        // 10秒后启动，每60秒执行一次
        refreshTimer.schedule(refreshTask, 10000, 60000);
    }

    protected void startUpdateDownload() {
        // Runs the download off the main thread. The handler messages it posts drive the progress
        // dialog.
        new Thread(new DownloadUpdateRunnable(this)).start();
    }

    // 切换菜单状态
    public void toggleMenu() {
        // Toggles between VISIBLE and GONE. onPause always hides the menu.
        if (menuContainers.getVisibility() == View.VISIBLE) {
            menuContainers.setVisibility(View.GONE);
        } else {
            menuContainers.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 菜单事件绑定
     */

    public void bindMenuClicks() {
        // Needs bindMenuViews to have run first, since it uses the menu views found there.
        menuMyDrivers.setOnClickListener(new MyDriversClickListener(this));
        menuChat.setOnClickListener(new ChatClickListener(this));
        menuSettings.setOnClickListener(new HelpClickListener(this));
        menuExit.setOnClickListener(new ExitMenuClickListener(this));
    }

    // 开始10秒超时机制
    public void startAddressTimeout() {
        // Starts a one-shot 10-second AddressTimeoutTask, replacing any pending one, and clears
        // the network-bad flag for the new attempt. cancelAddressTimeout stops it if the address
        // arrives first.
        if (addressTimer != null) {
            addressTimer.cancel();
            addressTimer = null;
        }
        if (addressTask != null) {
            addressTask.cancel();
            addressTask = null;
        }
        addressTask = new AddressTimeoutTask(this);
        addressTimer = new Timer();
        addressTimer.schedule(addressTask, 10000);

        networkBad = false;
    }

    // 处理intent回传的数据
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // For request code 1, the chosen place string is split on commas. Part 0 is the summary
        // and part 1 the title, so "A,B" shows title B and summary A.
        if (requestCode == 1) {
            if (RESULT_OK == resultCode) {
                Bundle extras = data.getExtras();
                int index = extras.getInt("PLACE_CHOSEN_INDEX");
                String[] selected = app.getOptionalPlaces()[index].split(",");
                Log.d("TAXI_PASSENGER", "所选地址为：" + selected[0] + "," + selected[1]);
                app.setLocationName(app.getOptionalPlaces()[index]);
                positionTitle.setText(selected[1]);
                positionSummary.setText(selected[0]);
            }
        } else if (requestCode == 2) {
            // 显示司机已接单
            if (resultCode == 2) {
                showDriverComing();
            } else if (resultCode == 1) {
                // 呼车请求被拒绝
                app.showToast("菲菲拒绝了您的请求！您可以选择其他菲菲！");
            } else if (resultCode == 3) {
                // 没有司机回复
                app.showToast("没有菲菲回复您的请求！您可以稍后再试！");
            } else if (resultCode == 4) {
                app.showToast("请求发送失败，请稍候再试！");
            }
        } else if (requestCode == 4) {
            if (resultCode == RESULT_OK) {
                // 如果有vibrator
                if (vibrator != null) {
                    vibrator.cancel();
                }
            }
        } else if (requestCode == 10) {// 从Driver详情页面返回
            if (resultCode == RESULT_OK) {
                showDriverComing();
            }
        } else if (requestCode == 12) {
            // 取消订单失败
            if (resultCode != 202) {
                app.showToast("取消订单失败！");
            }
        } else if (requestCode == feedbackRequestCode) {
            if (resultCode == 302) {
                app.showToast("提交成功，感谢您的反馈！");
            } else if (resultCode == 301) {
                app.showToast("服务器繁忙，请稍候再试！");
            } else if (resultCode == 304) {
                app.showToast("您的网络异常，请稍候再试！");
            }
        }
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters here. Views are bound before their listeners, the map exists before its
        // overlays are added, and statusReceiver is created before onResume registers it. The
        // handler is created before the background tasks that post to it. When the intent comes
        // from ActivityLoad, the saved state is ignored so that the network check and the
        // reservation hint check still run.
        Log.i(TAG, "-----------onCreate()------------");
        Log.i(TAG, "---savedInstanceState:" + savedInstanceState);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity01);
        app = (MyApp) this.getApplication();

        if (getIntent().getStringExtra("source_activity") != null
                && getIntent().getStringExtra("source_activity").equals(ActivityLoad.class.getSimpleName())) {
            savedInstanceState = null;
        }
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // 绑定界面元素
        bindViews();
        // 绑定点击事件
        bindClickListeners();
        handler = new Handler(this);
        initMap();
        // 初始化当前位置覆盖物
        initLocationOverlay();
        // 初始化定位监听器
        initLocationListener();
        // 初始化用来接收点击事件的层
        if (mapView.getOverlays() != null) {
            myPosCanvasOverlay = new MapTapOverlay(this);
            mapView.getOverlays().add(myPosCanvasOverlay);
            mapView.invalidate();
        }
        // 更新地图/列表切换
        updateTabs();
        // 5秒后执行延时任务
        scheduleDelayedTask();
        // 初始化广播接收器
        initStatusReceiver();
        if (savedInstanceState == null) {
            // 检查网络
            checkNetwork();
            startReservationHintCheck();
        }

        if (app.isNetworkConnected()) {
            new Thread(new GetSysInfoTask(this)).start();
        }

        // Only the first activity instance is recorded as the app's main activity, and a later one
        // does not replace it.
        if (app.mainActivity == null) {
            app.mainActivity = this;
        }
        app.loadBicycleSound();

    }

    private void startReservationHintCheck() {
        // The reservation hint check runs on its own thread, and only on a fresh start.
        new Thread(new TaskChkNewReservationHint(this)).start();
    }

    //检查网络状态
    private void checkNetwork() {
        if (!app.isNetworkConnected()) {
            app.showAlertDialog(getResources().getString(R.string.network_not_available_hint));
        }
    }

    //5秒后执行PollTask
    private void scheduleDelayedTask() {
        // One-shot PollTask after 5 seconds. The timer is not stored, so it is never cancelled.
        Timer pollTimer2 = new Timer();
        pollTimer2.schedule(new PollTask(this), 1000 * 5);
    }

    // 开启百度定位服务
    private void startBdLocationService() {
        // Starts the service only when it is not already running, addressed by class name within
        // this package.
        String bdLocationServiceClassName = ServiceBdLocation.class.getName();
        if (!app.isServiceRunning(bdLocationServiceClassName)) {
            Intent in = new Intent(bdLocationServiceClassName).setPackage(getPackageName());
            startService(in);
        }
    }

    // 接收司机到达时间变化
    private void initStatusReceiver() {
        // Only creates the receiver. registerOrderReceiver subscribes it in onResume.
        statusReceiver = new DriverComeTimeReceiver(this);
    }

    // 停止百度定位服务
    private void stopBdLocationService() {
        String bdLocationServiceClassName = ServiceBdLocation.class.getName();
        if (app.isServiceRunning(bdLocationServiceClassName)) {
            Intent in = new Intent(bdLocationServiceClassName).setPackage(getPackageName());
            this.stopService(in);
        }
    }

    // 开启聊天服务
    private void startImService() {
        // Starts NotificationService for a logged-in passenger (id not 0), but only when ServiceIm
        // is not reported as running.
        Log.d("TAXI_PASSENGER", "startImService");
        // 未登录时不启动聊天服务
        if (app.getPassengerId() != 0) {
            String IM_SERVICE = ServiceIm.class.getName();
            if (!app.isServiceRunning(IM_SERVICE)) {
                Intent in = new Intent(this, NotificationService.class);
                this.startService(in);
            }
        }
    }

    // 停止聊天服务
    private void stopImService() {
        // Stops ServiceIm when it is running, and always asks NotificationService to stop.
        String IM_SERVICE = ServiceIm.class.getName();
        if (app.isServiceRunning(IM_SERVICE)) {
            Intent in = new Intent(IM_SERVICE).setPackage(getPackageName());
            this.stopService(in);
        }
        this.stopService(new Intent(this, NotificationService.class));
    }

    //启动线程读取司机GPS
    private void startLocationWorker() {
        // Runs only for a logged-in user. interrupt only signals the old thread, so it may still
        // finish while the new reader starts.
        if (app.isLoggedIn()) {
            if (locationThread != null) {
                if (locationThread.isAlive()) {
                    locationThread.interrupt();
                }
            }
            locationThread = new Thread(new TaskReadDriverGPS(this));
            locationThread.start();
        }
    }

    // 返回键确认退出，菜单键显示菜单
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and asks before exiting. Menu refreshes the red-dot chat and news icons
        // from unread messages and app.hasNewNews, toggles the menu, and still passes the key on
        // to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmExit();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            if (hasUnreadMessages()) {
                chatNewIcon.setVisibility(View.VISIBLE);
                chatIcon.setVisibility(View.GONE);
            } else {
                chatNewIcon.setVisibility(View.GONE);
                chatIcon.setVisibility(View.VISIBLE);
            }
            if (app.hasNewNews) {
                newsNewIcon.setVisibility(View.VISIBLE);
                newsIcon.setVisibility(View.GONE);
            } else {
                newsNewIcon.setVisibility(View.GONE);
                newsIcon.setVisibility(View.VISIBLE);
            }
            toggleMenu();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        // Mirrors onResume: it stops location updates and the map manager, unregisters the
        // receiver registered in onResume, marks the screen hidden and closes the menu.
        Log.d("TAXI_PASSENGER", "----------------onPause()");
        // 停止定位
        app.mapManager.getLocationManager().removeUpdates(locationListener);
        myLocationOverlay.disableMyLocation();
        if (app.mapManager != null) {
            app.mapManager.stop();
        }
        super.onPause();
        unregisterReceiver(statusReceiver);
        isVisible = false;
        com.baidu.a.b_2.b(this);
        menuContainers.setVisibility(View.GONE);
    }

    @Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		Log.i(TAG, "-----------onRestoreInstanceState()------------");
		super.onRestoreInstanceState(savedInstanceState);
		savedState = savedInstanceState;
		if (savedState.getInt("AppStatus") == 1) {
			Log.d("TAXI_PASSENGER", "BEFORE_CALL_CAR");
			resetOrderState();
		} else if (savedState.getInt("AppStatus") == 3 && app.getSelectedDriver() != null) {
			Log.d("TAXI_PASSENGER", "DRIVER_IS_COMMING");
			app.setOrderStatus(3);
			showDriverComing();
		}
	}


    /*
     * 恢复定位
     *
     * @see android.app.Activity#onResume()
     */
    @Override
    protected void onResume() {
        // Starts chat, location updates and the map manager, makes a new address search, and
        // redraws nearby cars when no order is pending. It re-registers the receiver removed in
        // onPause. With status 1 it calls resetOrderState, which also restarts the 60-second
        // driver refresh timer.
        Log.i(TAG, "------onResume:");
        startImService();
        if (app.mainActivity == null) {
            app.mainActivity = this;
        }
        Log.d(TAG, "-----------onResume()--------");
        Log.i(TAG, "------myApp.mBMapMan:" + app.mapManager);
        // 开启定位
        app.mapManager.getLocationManager().requestLocationUpdates(locationListener);
        // 打开我的位置显示
        myLocationOverlay.enableMyLocation();
        if (app.mapManager != null) {
            app.mapManager.start();
            initSearch();
        }
        // 重画叫车圈
        if (!orderPending) {
            refreshCarMarker();
        }
        super.onResume();

        registerOrderReceiver();
        if (app.getOrderStatus() == 1) {
            resetOrderState();
        }
        isVisible = true;
        if (this.mapView != null) {
            mapView.invalidate();
        }
        com.baidu.a.b_2.a(this);

        // 重新载入车主图标
        updateCarIconVisibility();
    }

    // 保存当前应用状态
    @Override
    public void onSaveInstanceState(Bundle outState) {
        Log.i(TAG, "-----------onSaveInstanceState()------------");
        // Saves only the app's order status, which onRestoreInstanceState reads back under the
        // same key.
        outState.putInt("AppStatus", app.getOrderStatus());
        super.onSaveInstanceState(outState);

    }

    // 取消获取地址记时器
    public void cancelAddressTimeout() {
        // Cancelling both the timer and the task keeps AddressTimeoutTask from firing after the
        // address has been handled.
        if (addressTimer != null) {
            addressTimer.cancel();
            addressTimer = null;
        }
        if (addressTask != null) {
            addressTask.cancel();
            addressTask = null;
        }
    }


	// 当mapActivity被销毁时释放mBMapMan实例
	@Override
	protected void onDestroy() {
		// Destroys the shared map manager and clears it in the app, so the next initMap creates
		// and initialises a new one. It also stops the refresh and poll timers and the countdown
		// so they do not run after the activity is gone.
		Log.d("TAXI_PASSENGER", "----------------onDestroy()");
		// 停止定位
		app.mapManager.getLocationManager().removeUpdates(locationListener);
		myLocationOverlay.disableMyLocation();
		if (app.mapManager != null) {
			app.mapManager.destroy();
			app.mapManager = null;
		}
		// 停止定时刷新、拉取司机位置的任务和订单倒计时
		if (refreshTimer != null) {
			refreshTimer.cancel();
		}
		if (pollTimer != null) {
			pollTimer.cancel();
		}
		cancelCountdown();
		super.onDestroy();
	}

}
