/*
 * Shows one reservation order, picked by index from the application's order list, and shapes the
 * screen by whether the signed-in passenger owns it. onCreate finds the views, parses the order
 * JSON into fields, then runs refreshViewState, showOrderDetail and setupClickListeners in that
 * order before starting background loads. Those loads run on threads or async tasks that are
 * handed this activity, and results come back through handleMessage on the Handler made in
 * onCreate, which redraws the lists and the send-request button and sets needsRefresh. Sub-screens
 * started for a result are answered in onActivityResult, and needsRefresh decides whether back
 * reports RESULT_OK to the caller.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.format.Time;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellefen.android.taxi.passenger.R;
import com.sellefen.android.taxi.passenger.custom_views.ReservationRequestView;
import com.sellefen.android.taxi.passenger.receiver.ReceiverAlarm;
import com.sellefen.android.taxi.passenger.util.AppConstants;
import com.sellefen.android.taxi.passenger.util.AsyncImageLoader;
import com.sellefen.android.taxi.passenger.util.DriverAcceptedKnownTask;
import com.sellefen.android.taxi.passenger.util.ImageCallback;
import com.sellefen.android.taxi.passenger.util.ImageViewCallback;
import com.sellefen.android.taxi.passenger.util.MyApp;
import com.sellefen.android.taxi.passenger.util.TagUtils;
import com.sellefen.android.taxi.passenger.util.TaskCancelHasKnown;
import com.sellefen.android.taxi.passenger.util.TaskIfSendRequestAndReply;
import com.sellefen.android.taxi.passenger.util.TaskQueryShareCarFriends;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityReservationDetail extends Activity implements Handler.Callback, AppConstants {

    /**
     * Read from the order's "orderId" key. It is handed to every background task, used as the
     * reminder PendingIntent request code, and appended to the preference key that isAlarmSet
     * checks.
     */
    int orderId;
    int passengerId;
    String passengerName;
    private String distance;
    String useTime;
    String destination;
    String fromAddr;
    private String genderType;
    private String imageType;
    private String passengerLabel;
    private String createTime;
    private String status;
    private String successCount;
    private String goodCount;
    private String badCount;
    private String missCount;
    String phoneNum;
    /**
     * True exactly when the parsed driverId is non-zero; it gates the driver fields, the
     * driver-accepted checkbox and the driver info load.
     */
    private boolean hasDriver;
    private String driverIdText;
    int driverId;
    private String isShare;
    private Button backButton;
    private TextView titleText;
    private ImageView passengerImageView;
    Drawable avatarDrawable;
    private ImageView genderIcon;
    private TextView nameText;
    private TextView typeText;
    private TextView distanceText;
    private TextView labelText;
    private LinearLayout driverContainer;
    private TextView timeText;
    private TextView destinationText;
    private TextView commentDriverText;
    private Button sendRequestButton;
    private Button cancelButton;
    /**
     * Set whenever a result shows that the order's data changed on the server; onKeyDown turns it
     * into RESULT_OK so the caller knows to reload.
     */
    boolean needsRefresh = false;
    private CheckBox driverReceivedCheck;
    Button alertButton;
    private SharedPreferences prefs;
    /**
     * True when the order's passenger id equals the signed-in passenger's id; most of
     * refreshViewState and the loads in onCreate branch on it.
     */
    private boolean isOwnOrder;
    RelativeLayout driverDetailView;
    RelativeLayout commentDriverView;
    private TextView createTimeText;
    private TextView fromAddrText;
    private TextView driverNameText;
    private TextView driverPhoneText;
    String driverName;
    String driverPhoneNum;
    private LinearLayout orderContainer;
    private LinearLayout requestsContainer;
    private int newRequestCount;
    /**
     * Filled by the new-requests task before it sends message 701; handleMessage and
     * renderNewRequests read it as a list of string maps keyed like "name", "type" and "distance".
     */
    ArrayList<HashMap<String, String>> newRequests;
    private LinearLayout shareFriendsContainer;
    private TextView loadingNewRequestsText;
    private TextView loadingShareFriendsText;
    private LinearLayout commentFromDriverContainer;
    private TextView successNumText;
    private TextView goodNumText;
    private TextView badNumText;
    private TextView missNumText;
    private TextView isShareText;
    private TextView outOfDateText;
    /**
     * Only ever set to true, once the use time has passed, and never reset while the screen is
     * open.
     */
    private boolean isExpired = false;
    private Button smsButton;
    private Button callButton;
    private Button weixinButton;
    private Button sendMsgButton;
    private LinearLayout contactContainer;
    private LinearLayout shareCarFriendsContainer;
    private LinearLayout newRequestListContainer;
    private TextView driverReceivedTitle;
    private boolean hasCommented;


    /**
     * Holds the dialog only while one is showing; dismissProgressDialog sets it back to null so a
     * second dismiss does nothing.
     */
    private ProgressDialog progressDialog = null;
    MyApp app;
    /**
     * List of string maps set through setShareFriends; renderShareFriends treats null and empty
     * the same way.
     */
    ArrayList<HashMap<String, String>> shareFriends;
    /**
     * Created in onCreate with this activity as its callback, so every message it receives is
     * handled by handleMessage.
     */
    Handler handler;

    /**
     * Opens the details request screen
     */

    void openRequestDetail(int requestId) {
        // The result comes back under request code 105, where RESULT_OK reloads both the
        // new-request and share-friend lists.
        Intent intent = new Intent(ActivityReservationDetail.this, ActivityReservationRequestDetail.class);
        intent.putExtra("request_p2p_id", requestId);

        // Start the request detail screen, as a sub-activity
        startActivityForResult(intent, 105);
    }

    /**
     * The p2p id is narrowed to int for the extra. The result comes back under request code 106,
     * where 804 locks the send button and any other code shows a failure toast.
     */
    final void openReplyScreen(long p2pId, String action) {
        Intent intent = new Intent(ActivityReservationDetail.this, ActivityReservationRequestReply.class);
        intent.putExtra("relation_p2p_id", (int) p2pId);
        intent.putExtra("relation_p2p_reply_action", action);

        // Start the reply screen, as a sub-activity
        startActivityForResult(intent, 106);
    }

    /**
     * Only started from handleMessage when the query result is "E", right after the send button
     * has been disabled.
     */
    private void queryRequestStatus() {
        new Thread(new TaskCancelHasKnown(this, orderId)).start();
    }

    /**
     * Started by showShareFriendsLoading, which first puts the list into its loading state.
     */
    private void loadShareCarFriends() {
        new Thread(new TaskQueryShareCarFriends(this, orderId)).start();
    }

    /**
     * Queries whether a request was sent for this order and how it was answered.
     */
    private void loadOrderStatus() {
        // Runs only for orders the user doesn't own. The progress dialog shown here is closed by
        // handleMessage when message 1101 arrives.
        if (!isOwnOrder) {
            showProgressDialog();

            new Thread(new TaskIfSendRequestAndReply(this, orderId)).start();
        }
    }

    /**
     * Loads the status of the order.
     */
    private void loadReservationStatus() {
        // onCreate starts this only for the user's own order.
        new ResetRequestCountTask(this).execute(new Void[0]);
    }

    /**
     * Works from useTime as a millisecond timestamp. For example, with now at 1,000,000 and
     * useTime at 2,000,000 the order is not expired, but 1,000,000 + 1,800,000 = 2,800,000 is past
     * the use time, so the alert button gets disabled.
     */
    private void refreshViewState() {
        Time timeNow = new Time();
        timeNow.setToNow();
        // The order counts as expired once the current time is strictly past the use time.
        if (timeNow.toMillis(false) > Long.parseLong(useTime)) {
            isExpired = true;
        }
        // Owner view: cancel instead of send, the owner's order panel shown and the driver's
        // comment panel hidden.
        if (isOwnOrder) {
            cancelButton.setVisibility(View.VISIBLE);
            sendRequestButton.setVisibility(View.GONE);
            orderContainer.setVisibility(View.VISIBLE);

            commentFromDriverContainer.setVisibility(View.GONE);
            if (!isExpired) {
                // Pending requests are fetched only while the order is still ahead. An expired
                // order shows the comment-driver view and the empty-requests text instead.
                showNewRequestsLoading();
            } else {
                commentDriverView.setVisibility(View.VISIBLE);
                loadingNewRequestsText.setText("暂无约台请求");
                loadingNewRequestsText.setVisibility(View.VISIBLE);
            }
            // The share-friend list is loaded for the owner whether or not the order has expired.
            showShareFriendsLoading();

            // less than half an hour left before the use time, disable the alert button
            if (timeNow.toMillis(false) + 30 * 60 * 1000 > Long.parseLong(useTime)) {
                alertButton.setEnabled(false);
            }
        }

        // whether driver accepted
        if (hasDriver) {
            driverReceivedCheck.setChecked(true);

            // Driver details are fetched only for the owner. Other viewers only see the checked
            // box.
            if (isOwnOrder) {
                // driver info
                driverContainer.setVisibility(View.VISIBLE);
                new Thread(new DriverAcceptedKnownTask(this, orderId)).start();
            }
        } else {
            driverReceivedCheck.setChecked(false);
            // Without a driver, both the checkbox and its title are removed from the layout.
            driverReceivedCheck.setVisibility(View.GONE);
            driverReceivedTitle.setVisibility(View.GONE);
        }

        // The label follows the stored preference, so it matches what the alert button will
        // toggle.
        if (isAlarmSet()) {
            alertButton.setText("取消提醒");
        } else {
            alertButton.setText("设置提醒");
        }

        // Can't display the detail without a valid use time
        if (useTime == null) {
            app.showToast("获取约台时间失败，请稍候再试！");
            finish();
        } else {
            // The out-of-date banner mirrors isExpired, which was computed at the top of this
            // method.
            if (isExpired) {
                outOfDateText.setVisibility(View.VISIBLE);
            } else {
                outOfDateText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The position arrives as a string extra and goes through Integer.parseInt, so a missing or
     * non-numeric extra throws here before any check.
     */
    private void parseOrderFromIntent() {
        int position = Integer.parseInt(getIntent().getStringExtra(
                "reservation_order_index"));
        // With no cached order list the screen finishes at once; onCreate sees isFinishing and
        // skips the rest.
        if (app.getOrderList() == null) {
            finish();
        } else {
            // JSONArray.opt returns null for an index out of range; the cast then yields null and
            // the first getInt raises the NullPointerException caught below.
            JSONObject order = (JSONObject) app.getOrderList().opt(position);
            try {
                orderId = order.getInt("orderId");
                passengerId = Integer.parseInt(order.getJSONObject("passenger").getString("id"));
                // imageType and label are optional and stay null when absent. Every other key here
                // is required and throws JSONException when missing.
                if (order.getJSONObject("passenger").has("imageType")) {
                    imageType = order.getJSONObject("passenger").getString("imageType");
                }

                passengerName = order.getJSONObject("passenger").getString("name");
                // The passenger's tag (11..24): its first digit gives the gender.
                genderType = order.getJSONObject("passenger").optString("idType");
                distance = order.getJSONObject("passenger").getString("distance");

                if (order.getJSONObject("passenger").has("label")) {
                    passengerLabel = order.getJSONObject("passenger").getString("label");
                }
                createTime = order.getString("createTime");
                useTime = order.getString("useTime");
                fromAddr = order.getString("fromAddr");
                destination = order.getString("destination");
                status = order.getString("status");
                successCount = order.getJSONObject("passenger").getString("successCount");
                goodCount = order.getJSONObject("passenger").getString("goodCount");
                badCount = order.getJSONObject("passenger").getString("badCount");
                missCount = order.getJSONObject("passenger").getString("missCount");
                isShare = order.getString("isShare");

                // A driverId of 0 means no driver has taken the order yet.
                driverId = order.getInt("driverId");
                hasDriver = driverId != 0;

                // Driver name and phone are read only when a driver exists, so they stay null
                // otherwise; onActivityResult and setAlarmReminder read them as they are.
                if (hasDriver) {
                    driverIdText = order.getString("driverId");
                    driverName = order.getString("driverName");
                    driverPhoneNum = order.getString("driverPhoneNum");
                }
                // newRequestNum is read as a string and parsed, so a non-numeric value would throw
                // NumberFormatException, which neither catch covers.
                newRequestCount = Integer.parseInt(order.getString("newRequestNum"));
                phoneNum = order.getJSONObject("passenger").getString("phoneNum");

            } catch (JSONException e) {
                e.printStackTrace();
                app.showToast("该用户信息不完整");
                finish();
            } catch (NullPointerException e) {
                e.printStackTrace();
                app.showToast("该用户信息不完整");
                finish();
            }
        }
    }


    private void showOrderDetail() {
        titleText.setText("约台详情");

        // Builds the photo URL from the resource base, the passenger id and the image type.
        // Passenger 42 with type "jpg" gives the base followed by "42.jpg".
        if (this.imageType != null && !this.imageType.equals("")) {

            String url = getResources().getString(R.string.passenger_photo_dir_url) +
                            this.passengerId + "." + this.imageType;

            // Downloaded off the main thread; the view and the chat's avatar take it when it
            // arrives.
            avatarDrawable = AsyncImageLoader.getInstance().loadDrawable(url, new ImageCallback() {
                @Override
                public void onImageLoaded(Drawable drawable) {
                    // When the download finishes, avatarDrawable is replaced as well as the view,
                    // so later users of the field get the real photo instead of whatever
                    // loadDrawable returned at first.
                    avatarDrawable = drawable;
                    passengerImageView.setImageDrawable(drawable);
                }
            });

        } else {
            // Without a photo type the avatar falls back to a gender drawable chosen by TagUtils
            // from the idType code.
            if (TagUtils.isMaleCode(this.genderType)) {
                avatarDrawable = getResources().getDrawable(R.drawable.male);
            } else {
                avatarDrawable = getResources().getDrawable(R.drawable.female);
            }
        }
        // Sets whatever drawable is available now; for a remote photo the callback above may
        // overwrite it later.
        passengerImageView.setImageDrawable(avatarDrawable);

        nameText.setText(this.passengerName);

        // The gender icon and the type label come from the same idType code as the fallback
        // avatar.
        if (TagUtils.isMaleCode(this.genderType)) {
            genderIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_boy));
        } else {
            genderIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_girl));
        }
        typeText.setText(TagUtils.labelForCode(this.genderType));
        // Distance is shown as the raw string with a meters suffix; no unknown-value check is made
        // here, unlike the list rows.
        distanceText.setText(this.distance + "米");
        labelText.setText(this.passengerLabel);

        // useTime is shown as relative time, while createTime below is shown as an absolute
        // timestamp; both go through MyApp helpers.
        timeText.setText(app.formatRelativeTime(this.useTime));
        fromAddrText.setText(this.fromAddr);

        createTimeText.setText(app.formatTimestamp(this.createTime));
        destinationText.setText(this.destination);

        successNumText.setText(this.successCount);
        goodNumText.setText(this.goodCount);
        badNumText.setText(this.badCount);
        missNumText.setText(this.missCount);

        // isShare is compared with the literal "true"; any other value, including "false", shows
        // the negative label. A null value would throw here.
        if (this.isShare.equals("true")) {
            isShareText.setText("是");
        } else {
            isShareText.setText("否");
        }

        // Driver name and phone are filled only when a driver exists; otherwise the views keep
        // their layout defaults.
        if (hasDriver) {
            driverNameText.setText(driverName);
            driverPhoneText.setText(driverPhoneNum);
        }
    }


    /**
     * Every listener gets this activity so it can call back into the methods and package-private
     * fields here.
     */
    private void setupClickListeners() {

        backButton.setOnClickListener(new BackClickListener(this));

        // Send/Cancel request
        sendRequestButton.setOnClickListener(new TagCheckListener(this));

        // The cancel button is only visible for the owner, as set in refreshViewState.
        cancelButton.setOnClickListener(new ReservationActionListener(this));

        alertButton.setOnClickListener(new ReminderToggleListener(this));

        driverDetailView.setOnClickListener(new DriverDetailClickListener(this));

        // hasCommented is not assigned in this class, so it keeps its default false unless changed
        // elsewhere. Only in the uncommented case does the view get a click listener.
        if(hasCommented == false) {
            commentDriverText.setText("评价菲菲");
            commentDriverView.setOnClickListener(new ScoreReservationListener(this));
        }
        else{
            commentDriverText.setText("该订单已评价");
        }

        //拨打电话
        this.callButton.setOnClickListener(new CallClickListener(this));

        this.smsButton.setOnClickListener(new SmsClickListener(this));

        // Both the chat and message buttons open chat through their own listeners. sendMsgButton
        // is hidden when the query result is "B".
        this.weixinButton.setOnClickListener(new ReservationDetailChatClickListener(this));

        this.sendMsgButton.setOnClickListener(new ReservationChatListener(this));
    }

    /**
     * Must run first in onCreate, since parsing failures, refreshViewState and every later step
     * touch these fields.
     */
    private void findViews() {
        backButton = (Button) findViewById(R.id.btn);
        titleText = (TextView) findViewById(R.id.title);
        passengerImageView = (ImageView) findViewById(R.id.image);
        nameText = (TextView) findViewById(R.id.name);
        genderIcon = (ImageView) findViewById(R.id.icon_gender);
        typeText = (TextView) findViewById(R.id.type);
        distanceText = (TextView) findViewById(R.id.distance);
        labelText = (TextView) findViewById(R.id.label);
        timeText = (TextView) findViewById(R.id.time);
        destinationText = (TextView) findViewById(R.id.destination);
        commentDriverText = (TextView) findViewById(R.id.comment_driver_text);
        sendRequestButton = (Button) findViewById(R.id.btn_send);
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        sendMsgButton = (Button) findViewById(R.id.btn_send_msg);
        driverReceivedCheck = (CheckBox) findViewById(R.id.chk_driver_received);
        driverReceivedTitle = (TextView) findViewById(R.id.driver_received_title);
        alertButton = (Button) findViewById(R.id.btn_alert);
        driverContainer = (LinearLayout) findViewById(R.id.driver_container);
        driverDetailView = (RelativeLayout) findViewById(R.id.driver_detail);
        commentDriverView = (RelativeLayout) findViewById(R.id.comment_driver);
        createTimeText = (TextView) findViewById(R.id.create_time);
        fromAddrText = (TextView) findViewById(R.id.from_addr);
        driverNameText = (TextView) findViewById(R.id.driver_name);
        driverPhoneText = (TextView) findViewById(R.id.driver_phone_num);
        orderContainer = (LinearLayout) findViewById(R.id.my_order_0);
        requestsContainer = (LinearLayout) findViewById(R.id.lv_requests);
        shareFriendsContainer = (LinearLayout) findViewById(R.id.lv_share_car_friends);
        loadingNewRequestsText = (TextView) findViewById(R.id.tv_loading_new_requests);
        loadingShareFriendsText = (TextView) findViewById(R.id.tv_loading_share_car_friends);
        successNumText=(TextView) findViewById(R.id.suc_num);
        goodNumText=(TextView) findViewById(R.id.good_num);
        badNumText=(TextView) findViewById(R.id.bad_num);
        missNumText=(TextView) findViewById(R.id.miss_num);
        isShareText=(TextView) findViewById(R.id.is_share);
        shareCarFriendsContainer = (LinearLayout) findViewById(R.id.share_car_friends_container);
        commentFromDriverContainer = (LinearLayout) findViewById(R.id.comment_from_driver);
        outOfDateText = (TextView) findViewById(R.id.tv_out_of_date);
        contactContainer = (LinearLayout) findViewById(R.id.contact_container);
        newRequestListContainer = (LinearLayout) findViewById(R.id.new_request_list_container);
        callButton = (Button) findViewById(R.id.btn_call);
        smsButton = (Button) findViewById(R.id.btn_sms);
        weixinButton = (Button) findViewById(R.id.btn_weixin);
    }

    /**
     * Shows the loading text and hides the list before starting the query; renderShareFriends
     * swaps them back on message 3101, and 3102 or 3103 replaces the text with a failure message.
     */
    private void showShareFriendsLoading() {
        loadingShareFriendsText.setText("正在加载一块儿约台的人…");
        loadingShareFriendsText.setVisibility(View.VISIBLE);
        shareFriendsContainer.setVisibility(View.GONE);
        loadShareCarFriends();
    }

    /**
     * Same pattern for pending requests: message 701 renders the list or shows the empty text, and
     * 703 shows a failure text.
     */
    private void showNewRequestsLoading() {
        loadingNewRequestsText.setText("正在加载约台请求…");
        requestsContainer.setVisibility(View.GONE);
        loadingNewRequestsText.setVisibility(View.VISIBLE);
        new FetchNewRequestsTask(this).execute(new Void[0]);
    }

    /**
     * setAlarmReminder stores the order id itself under this key, so any non-zero value means a
     * reminder is set. For order 17, the key ending in "17" holds 17.
     */
    final boolean isAlarmSet() {
        return prefs.getInt("ALERM_ERSERVATION_ID_" + orderId, 0) == 0 ? false:true;
    }

    /**
     * Rebuilds the whole list on each call; removeAllViews first stops rows from piling up over
     * repeated reloads.
     */
    private void renderShareFriends() {
        shareFriendsContainer.removeAllViews();
        if (shareFriends == null || shareFriends.size() == 0) {
            loadingShareFriendsText.setText("暂无一块儿约台的人！");
            loadingShareFriendsText.setVisibility(View.VISIBLE);
            shareFriendsContainer.setVisibility(View.GONE);
        } else {
            loadingShareFriendsText.setVisibility(View.GONE);
            shareFriendsContainer.setVisibility(View.VISIBLE);

            // Each entry adds two children, a row and a divider, so the container holds twice as
            // many views as entries.
            for (int i = 0; i < shareFriends.size(); i++) {
                ReservationRequestView requestView = new ReservationRequestView(this);
                String imageType = shareFriends.get(i).get("image_type");
                // A non-empty image_type means the friend has a photo under the same URL scheme as
                // the order's passenger, using that friend's passenger_id.
                if (imageType != null && !imageType.equals("")) {
                    // Downloaded off the main thread; the row's image takes it when it arrives.
                    requestView.getImage().setImageDrawable(AsyncImageLoader.getInstance().loadDrawable(app.getResources().getString(R.string.passenger_photo_dir_url) + shareFriends.get(i).get("passenger_id") + "." + imageType, new ImageViewCallback(requestView.getImage())));
                } else {
                    if (TagUtils.isMaleCode(shareFriends.get(i).get("type"))) {
                        requestView.getImage().setImageDrawable(getResources().getDrawable(R.drawable.male));
                    } else {
                        requestView.getImage().setImageDrawable(getResources().getDrawable(R.drawable.female));
                    }
                }
                requestView.setName(shareFriends.get(i).get("name"));
                if (TagUtils.isMaleCode(shareFriends.get(i).get("type"))) {
                    requestView.getGenderImage().setImageDrawable(getResources().getDrawable(R.drawable.icon_boy));
                } else {
                    requestView.getGenderImage().setImageDrawable(getResources().getDrawable(R.drawable.icon_girl));
                }
                requestView.setType(TagUtils.labelForCode(shareFriends.get(i).get("type")));
                // A distance equal to the fixed unknown marker is shown as is; any other value
                // gets the meters suffix. A missing "distance" key would throw here.
                if (!shareFriends.get(i).get("distance").equals("未知")) {
                    requestView.setDistance(shareFriends.get(i).get("distance") + "米");
                } else {
                    requestView.setDistance(shareFriends.get(i).get("distance"));
                }
                requestView.setLabel(shareFriends.get(i).get("label"));
                requestView.setOneSentence(shareFriends.get(i).get("one_sentence"));
                // The listener keeps the row index i, so it points into shareFriends as it was
                // when this render ran.
                requestView.setOnClickListener(new OpenRequestListener(this, i));
                shareFriendsContainer.addView(requestView);
                TextView tv = new TextView(this);

                // A full-width view one pixel tall with a gray background draws the separator
                // after each row.
                tv.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.FILL_PARENT, 1));
                tv.setBackgroundColor(Color.GRAY);
                shareFriendsContainer.addView(tv);
            }
        }
    }

    // the new request view
    private void renderNewRequests() {
        // Unlike renderShareFriends, this has no empty-list branch; handleMessage calls it only
        // when newRequests is non-empty.
        requestsContainer.removeAllViews();

        for (int i = 0; i < newRequests.size(); i++) {
            ReservationRequestView requestView = new ReservationRequestView(this);
            String imageType = newRequests.get(i).get("image_type");

            // Photo rows use the same URL pattern as the share-friend list, built from the
            // request's passenger_id and image_type.
            if (imageType != null && !imageType.equals("")) {
                // Downloaded off the main thread; the row's image takes it when it arrives.
                requestView.getImage().setImageDrawable(AsyncImageLoader.getInstance().loadDrawable(app.getResources().getString(R.string.passenger_photo_dir_url) + newRequests.get(i).get("passenger_id") + "." + imageType, new ImageViewCallback(requestView.getImage())));
            } else {
                if (TagUtils.isMaleCode(newRequests.get(i).get("type"))) {
                    requestView.getImage().setImageDrawable(getResources().getDrawable(R.drawable.male));
                } else {
                    requestView.getImage().setImageDrawable(getResources().getDrawable(R.drawable.female));
                }
            }
            requestView.setName(newRequests.get(i).get("name"));
            if (TagUtils.isMaleCode(newRequests.get(i).get("type"))) {
                requestView.getGenderImage().setImageDrawable(getResources().getDrawable(R.drawable.icon_boy));
            } else {
                requestView.getGenderImage().setImageDrawable(getResources().getDrawable(R.drawable.icon_girl));
            }
            requestView.setType(TagUtils.labelForCode(newRequests.get(i).get("type")));
            // Same rule as the share-friend rows: the unknown marker is shown bare and numeric
            // distances get the meters suffix.
            if (!newRequests.get(i).get("distance").equals("未知")) {
                requestView.setDistance(newRequests.get(i).get("distance") + "米");
            } else {
                requestView.setDistance(newRequests.get(i).get("distance"));
            }
            requestView.setLabel(newRequests.get(i).get("label"));
            requestView.setOneSentence(newRequests.get(i).get("one_sentence"));
            // The click listener keeps index i into newRequests, so a reload that changes the list
            // must re-render before more clicks.
            requestView.setOnClickListener(new OpenPendingRequestListener(this, i));
            requestsContainer.addView(requestView);
            TextView tv = new TextView(this);

            tv.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT, 1));
            tv.setBackgroundColor(Color.GRAY);
            requestsContainer.addView(tv);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState)
    {

        // Order matters: the layout is set before findViews, and the app and prefs fields before
        // parsing and the refresh code that read them.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.reservation_detail);

        this.app = (MyApp) getApplication();

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The Handler is made on the main thread, so results posted to it from background threads
        // are handled on the UI thread.
        handler = new Handler(this);

        findViews();
        parseOrderFromIntent();
        // An order that could not be read has already finished the screen; nothing below may run
        // on its missing fields.
        if (isFinishing()) {
            return;
        }
        // Ownership has to be known before refreshViewState, which branches on it to pick buttons
        // and loads.
        this.isOwnOrder = (this.passengerId == this.app.getPassengerId());
        this.refreshViewState();
        showOrderDetail();
        setupClickListeners();
        // The reservation status load runs only for the owner; loadOrderStatus itself skips
        // owners, so each order gets one of the two queries.
        if (this.isOwnOrder) {
            this.loadReservationStatus();
        }

        this.loadOrderStatus();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Request code 101 comes from the cancel flow. Result 2101 is passed on to the caller, the
        // reminder is cancelled and the screen finishes, and if a driver phone is known the SMS
        // composer opens with a message built from the formatted use time.
        if (requestCode == 101) {
            if (resultCode == 2101) {
                setResult(2101);
                needsRefresh = true;
                app.cancelAlarm(orderId);
                finish();
                if (driverPhoneNum != null) {
                    String message = "您好，很抱歉，因行程安排冲突，本人已取消"
                            + app.formatTimestamp(useTime) + "的约台，有机会再次约您，谢谢！";
                    app.openSmsComposer(driverPhoneNum, message);
                }
            }else {
                app.showToast("取消失败，请稍候重试！");
            }
        } else if (requestCode == 102) {
            // Code 102 is the send-request flow: 701 locks the send button, 703 and 702 show
            // different toasts, and any other code is ignored.
            if (resultCode == 701) {
                sendRequestButton.setEnabled(false);
                sendRequestButton.setText(getResources().getString(R.string.already_sent_share_request));
            } else if (resultCode == 703) {
                app.showToast("发送失败，请稍候再试！");
            } else if (resultCode == 702) {
                app.showToast("网络异常，请稍候再试！");
            }
        } else if (requestCode == 105) {
            // Only RESULT_OK reloads both lists and marks the order changed; any other result
            // leaves the screen as it is.
            if (resultCode == Activity.RESULT_OK) {
                showNewRequestsLoading();
                showShareFriendsLoading();
                needsRefresh = true;
            }
        } else if (requestCode == 106) {
            // 804 locks the send button with the canceled text and reloads friends. Any other
            // code, including backing out, shows a toast and still reloads the friend list.
            if (resultCode == 804) {
                showShareFriendsLoading();
                sendRequestButton.setText(getResources().getString(R.string.I_already_canceled_reservation_request));
                sendRequestButton.setEnabled(false);
                needsRefresh=true;
            } else {
                app.showToast("取消失败，请稍候重试！");
                showShareFriendsLoading();
            }
        }
    }


    /**
     * Returns false, so the Handler also runs its own handleMessage after this; that method does
     * nothing by default. Codes 51, 201 and 9001 only mark the data as changed.
     */
    @Override
    public boolean handleMessage(Message msg) {
        Bundle data;
        switch (msg.what) {
            case 51:
                needsRefresh = true;
                break;
            case 201:
                needsRefresh = true;
                break;
            case 701:
                // newRequests must be set before 701 is sent; an empty list shows the no-requests
                // text, and a non-empty one renders the rows and swaps the loading text for the
                // list.
                if (newRequests.size() == 0) {
                    loadingNewRequestsText.setText("暂无约台请求");
                    loadingNewRequestsText.setVisibility(View.VISIBLE);
                } else {
                    renderNewRequests();
                    loadingNewRequestsText.setVisibility(View.GONE);
                    requestsContainer.setVisibility(View.VISIBLE);
                }
                break;
            case 703:
                loadingNewRequestsText.setText("加载约台请求失败，请稍候再试！");
                break;
            case 1101:
                // result of the query whether a request was sent and how it was answered
                data = msg.getData();
                // The result is one of "none" or the letters A to F. "none" leaves the button
                // untouched, and each letter sets a button state and marks the order changed.
                String result = data.getString("query_if_sent_request_and_reply_result");
                if (!result.equals("none")) {
                    if (result.equals("A") || result.equals("F")) {
                        sendRequestButton.setEnabled(false);
                        sendRequestButton.setText(getResources().getString(R.string.already_sent_share_request));
                        needsRefresh = true;
                    } else if (result.equals("B")) {
                        needsRefresh = true;
                        sendRequestButton.setText(getResources().getString(R.string.cancel_reservation_request));
                        sendRequestButton.setOnClickListener(new DeclineRequestListener(this, data));
                        contactContainer.setVisibility(View.VISIBLE);
                        sendMsgButton.setVisibility(View.GONE);
                    } else if (result.equals("C")) {
                        sendRequestButton.setEnabled(false);
                        sendRequestButton.setText("已拒绝您的申请");
                        needsRefresh = true;
                    } else if (result.equals("D")) {
                        sendRequestButton.setEnabled(false);
                        sendRequestButton.setText(getResources().getString(R.string.I_already_canceled_reservation_request));
                        needsRefresh = true;
                    } else if (result.equals("E")) {
                        sendRequestButton.setEnabled(false);
                        sendRequestButton.setText(getResources().getString(R.string.the_other_already_canceled_reservation_request));
                        queryRequestStatus();
                        needsRefresh = true;
                    }
                }
                // The dialog is dismissed for every result, including "none" and any letter not
                // matched above.
                dismissProgressDialog();
                break;
            case 3101:
                renderShareFriends();
                break;
            case 3102:
            case 3103:
                loadingShareFriendsText.setText("加载一块儿约台的人失败！");
                break;
            case 9001:
                needsRefresh = true;
                break;
            default:
                break;

        }
        return false;
    }

    /**
     * Schedules a broadcast to ReceiverAlarm thirty minutes before the use time. For example, a
     * useTime of 3,600,000 ms gives a trigger at 1,800,000 ms.
     */
    protected void setAlarmReminder() {

        Intent intent = null;

        // The reminder text is fixed at scheduling time from the current fields; a null driver
        // name or phone is concatenated as the text "null".
        String alarmContent = "距离您的约台约台时间还有30分钟\n约台时间：" + app.formatTimestamp(useTime)
                + "\n约地儿：" + fromAddr + "\n人数：" + destination + "\n接单菲菲：" + driverName + "\n接单菲菲手机：" + driverPhoneNum;
        AlarmManager mgr = (AlarmManager) this.getSystemService(ALARM_SERVICE);
        intent = new Intent(this.getApplicationContext(), ReceiverAlarm.class);
        intent.putExtra("alarm_content", alarmContent);
        intent.putExtra("alarm_reservation_id", orderId);
        // The order id is the request code, so each order has its own PendingIntent and alarm
        // (MyApp.cancelAlarm cancels it by the same code); FLAG_UPDATE_CURRENT replaces only this
        // order's extras.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this.getApplicationContext(), orderId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        Time time = new Time();
        // useTime is parsed as epoch milliseconds; going through Time and toMillis(false) gives
        // the instant back.
        time.set(Long.parseLong(useTime));
        long triggerAtTime = time.toMillis(false);
        triggerAtTime = triggerAtTime - 30 * 60 * 1000;
        System.out.println("triggerAtTime:" + time.format2445());
        // RTC_WAKEUP wakes the device at the wall-clock time; AlarmManager fires at once if that
        // time has already passed, which is why refreshViewState disables the button inside the
        // last half hour.
        mgr.set(AlarmManager.RTC_WAKEUP, triggerAtTime, pendingIntent);

        SharedPreferences.Editor editor = prefs.edit();
        // The stored value is the order id, which is what makes isAlarmSet report true for this
        // order afterwards.
        editor.putInt("ALERM_ERSERVATION_ID_"+orderId, orderId);
        editor.commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back reports RESULT_OK only when needsRefresh was set, so the caller reloads only after
        // a change; otherwise the result stays at the default.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (needsRefresh) {
                // Tell my view that it's data has changed
                setResult(Activity.RESULT_OK);
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Stores the raw list reference unchecked; renderShareFriends expects maps with keys such as
     * "name", "type", "distance" and "passenger_id".
     */
    public void setShareFriends(ArrayList shareFriends) {
        this.shareFriends = shareFriends;
    }

    public ArrayList getShareFriends() {
        return shareFriends;
    }

    /**
     * Background tasks that get this activity can post results through this Handler to reach
     * handleMessage on the main thread.
     */
    public Handler getHandler() {
        return handler;
    }

    /**
     * Called before the order-status query; handleMessage closes it on message 1101 through
     * dismissProgressDialog.
     */
    protected void showProgressDialog() {
        progressDialog = ProgressDialog.show(this, null, "正在获取资料，请稍后..");
        // The user can dismiss the dialog with back. Its cancel listener handles that case,
        // while the query keeps running.
        progressDialog.setCancelable(true);
        progressDialog.setOnCancelListener(new ReservationDetailDialogCancelListener(this));
    }

    /**
     * Clearing the field after dismiss means a second call, or a call when no dialog was shown,
     * does nothing.
     */
    protected void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    protected void showOneSentenceDialog() {
        LayoutInflater inflater = getLayoutInflater();
        // Inflates the one-sentence layout with the view found by id dialog as parent; the
        // EditText inside is handed to the positive-button listener.
        View dialogView = inflater.inflate(R.layout.one_sentence_dialog, (ViewGroup) findViewById(R.id.dialog));
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.one_sentence_dialog_title));
        builder.setView(dialogView);
        final EditText editOneSentence = (EditText) dialogView.findViewById(R.id.et_content);
        // The positive listener gets the EditText itself, so it reads whatever was typed when the
        // button is pressed.
        builder.setPositiveButton("确定", new RequestSentenceListener(this, editOneSentence));
        builder.setNegativeButton("取消", new DismissDialogListener(this));
        builder.create().show();
    }

    protected void showCancelConfirmDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Confirming hands off to CancelReservationListener; the negative button uses its own
        // listener.
        builder.setTitle("提示").setMessage("确定取消？").setPositiveButton("确定", new CancelReservationListener(this))
                .setNegativeButton("取消", new CancelDialogListener(this));
        builder.create().show();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Each time the screen returns to the front, both views are re-enabled so they accept
        // clicks again, whatever state they were left in.
        if(driverDetailView != null){
            driverDetailView.setEnabled(true);
        }
        if(commentDriverView != null){
            commentDriverView.setEnabled(true);
        }
    }

}
