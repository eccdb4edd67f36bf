/*
 * Shows one car friend's profile. onCreate reads the friend id from the "car_friends_id" extra,
 * shows a cancelable progress dialog and starts a CarFriendsDetailLoader. handleMessage closes the
 * dialog first. On 701 it fills the views from this class's fields (photoExt, nickname, typeCode,
 * label and counts), and on 703 it shows a toast and closes. The photo is fetched through the
 * AsyncImageLoader instance.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellefen.android.taxi.passenger.R;
import com.sellefen.android.taxi.passenger.util.AppConstants;
import com.sellefen.android.taxi.passenger.util.AsyncImageLoader;
import com.sellefen.android.taxi.passenger.util.ImageViewCallback;
import com.sellefen.android.taxi.passenger.util.MyApp;
import com.sellefen.android.taxi.passenger.util.TagUtils;

/**
 * 车友详情页面。
 */
public class ActivityCarFriendsDetail extends Activity implements
        Handler.Callback, AppConstants {
    MyApp app;
    private Button actionButton;
    private Button weixinButton;
    private TextView titleView;
    private ImageView photoView, genderIcon;
    private TextView nameView, typeView, labelView, successNumView,
            goodNumView, badNumView, missNumView;

    int friendsId;
    String photoExt, nickname, typeCode, labelText, successNum, goodNum,
            badNum, missNum, phoneNum;
    Handler handler;
    private ProgressDialog progressDialog = null;
    private AsyncImageLoader imageLoader = AsyncImageLoader.getInstance();
    Drawable placeholder;

    /**
     * The placeholder is set first, and loadDrawable either returns a drawable held locally, which
     * replaces it at once, or null. With null, the placeholder stays and only the callback that
     * wraps the view can change it. Any exception is printed and the placeholder remains.
     */
    private void loadImage(ImageView imageView, String imagePath,
    		int placeholderResourceId) {

        try {
            imageView.setImageResource(placeholderResourceId);

            ImageViewCallback callback = new ImageViewCallback(imageView);
            Drawable drawable = imageLoader.loadDrawable(imagePath, callback);

            if (drawable != null) {
                // 如果图片已经在本地存在
                imageView.setImageDrawable(drawable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showInfo() {
        // The URL joins the configured directory, the friend id and the extension, e.g. id 42 with
        // ext "jpg" gives the directory plus "42.jpg"; without an extension no image is requested.
        if (photoExt != null && !photoExt.equals("")) {
            String photoDir = getResources().getString(
                    R.string.passenger_photo_dir_url);
            String photoUrl = photoDir + friendsId + "." + photoExt;
            // The placeholder is picked by TagUtils.isMaleCode on typeCode: true gives male,
            // false gives female.
            if (TagUtils.isMaleCode(typeCode))
                loadImage(photoView, photoUrl, R.drawable.male);
            else
                loadImage(photoView, photoUrl, R.drawable.female);
        } else {
            if (TagUtils.isMaleCode(typeCode))
                placeholder = getResources().getDrawable(R.drawable.male);
            else
                placeholder = getResources().getDrawable(R.drawable.female);
        }

        nameView.setText(nickname);
        // The same male-code test chooses the gender icon.
        if (TagUtils.isMaleCode(typeCode))
            genderIcon.setImageDrawable(getResources().getDrawable(
                    R.drawable.icon_boy));
        else
            genderIcon.setImageDrawable(getResources().getDrawable(
                    R.drawable.icon_girl));

        // The same type code also supplies the type label.
        typeView.setText(TagUtils.labelForCode(typeCode));
        // The label and the four counts are shown exactly as the strings were received.
        labelView.setText(labelText);
        successNumView.setText(successNum);
        goodNumView.setText(goodNum);
        badNumView.setText(badNum);
        missNumView.setText(missNum);
    }

    private void setListeners() {
        actionButton.setOnClickListener(new DetailCloseListener(this));
        
        weixinButton.setOnClickListener(new ChatStartListener(this));
    }

    private void findViews() {
        actionButton = (Button) findViewById(R.id.btn);
        titleView = (TextView) findViewById(R.id.title);
        photoView = (ImageView) findViewById(R.id.image);
        nameView = (TextView) findViewById(R.id.name);
        genderIcon = (ImageView) findViewById(R.id.icon_gender);
        typeView = (TextView) findViewById(R.id.type);
        labelView = (TextView) findViewById(R.id.label);
        successNumView = (TextView) findViewById(R.id.suc_num);
        goodNumView = (TextView) findViewById(R.id.good_num);
        badNumView = (TextView) findViewById(R.id.bad_num);
        missNumView = (TextView) findViewById(R.id.miss_num);
        weixinButton = (Button) findViewById(R.id.btn_weixin);
    }

    /**
     * Cancelable, so Back dismisses it and calls DetailCancelListener.
     */
    protected void showProgress() {
        progressDialog = ProgressDialog.show(this, null,
                "正在获取资料，请稍后..");
        progressDialog.setCancelable(true);
        progressDialog.setOnCancelListener(new DetailCancelListener(this));
    }

    protected void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public boolean handleMessage(Message msg) {
        // Runs before the switch, so the dialog closes for every message code, including codes not
        // handled below.
        dismissProgress();
        switch (msg.what) {
            case 701:
                showInfo();
                break;

            case 703:
                app.showToast("获取资料失败，请稍候重试！");
                finish();
                break;
        }
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_friends_detail);

        app = (MyApp) getApplication();
        handler = new Handler(this);
        // The id is 0 when the extra is missing, and it becomes part of the photo URL in showInfo.
        friendsId = getIntent().getIntExtra("car_friends_id", 0);

        findViews();
        setListeners();
        titleView.setText("车友详情");
        showProgress();
        new CarFriendsDetailLoader(this).execute();
    }
}
