/*
 * Edits the signed-in passenger's account through a preference screen plus custom rows. onCreate
 * loads the preference XML, finds the views and preferences, wires change and click listeners and
 * calls showAccountInfo, which fills summaries from the array returned by app.getContactFields.
 * onActivityResult handles results for the image picker (request 101) and the type chooser
 * (request 102). Each of these updates the view, sets modified and rewrites the whole profile
 * through app.saveProfile with one field replaced. Field 3 holds the type code, field 4 the label
 * and field 5 the image file path.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.PreferenceActivity;
import android.util.Log;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellefen.android.taxi.passenger.R;
import com.sellefen.android.taxi.passenger.util.AppConstants;
import com.sellefen.android.taxi.passenger.util.MyApp;
import com.sellefen.android.taxi.passenger.util.TagUtils;

import java.io.File;

/**
 * 账户设置页面
 */
public class ActivityAccount extends PreferenceActivity implements AppConstants {
	private TextView titleView, typeSummary;
	private Button saveButton,logoutButton;
	private Button rightButton;
	EditTextPreference contactNamePref, contactPhonePref, passwordPref, labelPref;

	private LinearLayout imageLayout, typeLayout;
	private ImageView accountImageView;
	MyApp app;
	boolean modified = false;
	String[] passengerTypes = null;
	boolean enteringNewPassword = false;

	/**
	 * Strings of 11 or more characters are cut to their first 10 plus an ellipsis, e.g.
	 * "abcdefghijk" becomes "abcdefghij…"; shorter strings come back unchanged, and a null text
	 * throws.
	 */
	final String shortenText(String text) {
		if (text.length() >= 11)
			text = text.substring(0, 10) + "\u2026";
		return text;
	}

	/**
	 * Builds a GET_CONTENT intent for any image that asks for a 1:1 crop scaled to 200 by 200,
	 * with the bitmap returned inline in the result's "data" extra, which onActivityResult reads
	 * for request 101.
	 */
	public static Intent createCropIntent(){
		Intent crop = new Intent("android.intent.action.GET_CONTENT", null);
		crop.setType("image/*");
		crop.putExtra("crop", "true");
		crop.putExtra("aspectX", 1);
		crop.putExtra("aspectY", 1);
		crop.putExtra("outputX", 200);
		crop.putExtra("outputY", 200);
		crop.putExtra("return-data", true);
		return crop;
	}
	
	private void findViews() {
		titleView = (TextView) findViewById(R.id.title);
		rightButton = (Button) findViewById(R.id.btnRight);
		logoutButton = (Button) findViewById(R.id.logout);
		saveButton = (Button) findViewById(R.id.btnRefresh);
		
		contactNamePref = (EditTextPreference) findPreference("contactName");
		contactPhonePref = (EditTextPreference) findPreference("contactPhone");
		passwordPref = (EditTextPreference) findPreference("password");
		labelPref = (EditTextPreference) findPreference("label");

		typeSummary = (TextView) findViewById(R.id.type_summary);
		typeLayout = (LinearLayout) findViewById(R.id.type_preference);
		imageLayout = (LinearLayout) findViewById(R.id.account_image);
		accountImageView = (ImageView) findViewById(R.id.account_image_view);
	}

	private void setListeners() {
		saveButton.setOnClickListener(new AccountSaveAndCloseListener(this));
		
		rightButton.setOnClickListener(new AccountCloseListener(this));
		
		logoutButton.setOnClickListener(new LogoutListener(this));
		
		contactNamePref.setOnPreferenceChangeListener(new NameChangeListener(this));
		
		contactPhonePref.setOnPreferenceChangeListener(new PhoneChangeListener(this));
		
		passwordPref.setOnPreferenceChangeListener(new PasswordChangeListener(this));
		
		typeLayout.setOnClickListener(new TypeSelectListener(this));
		
		labelPref.setOnPreferenceChangeListener(new LabelChangeListener(this));
		
		imageLayout.setOnClickListener(new ImagePickerClickListener(this));
	}

	public void showAccountInfo() {
		String label;
		String account[] = app.getContactFields();
		contactNamePref.setSummary(account[0]);
		contactPhonePref.setSummary(account[1]);
		// An empty stored label shows the hint string as its summary instead, shortened like any
		// other label.
		label = account[4];
		if (label.equals(""))
			label = getResources().getString(R.string.label_hint);
		labelPref.setSummary(shortenText(label));
		typeSummary.setText(TagUtils.labelForCode(account[3]));

		// If the stored label is the hint text itself, the edit box is cleared so its dialog does
		// not open holding the hint.
		if (account[4].equals(getResources().getString(R.string.label_hint)))
			labelPref.setText("");

		// The password preference always starts blank, and its dialog asks for the old password
		// first.
		passwordPref.setDialogTitle("请输入原密码：");
		passwordPref.setText("");
		passwordPref.setSummary("点击修改密码");

		// With no stored image path, the default picture is chosen from TagUtils.isMaleCode on
		// the type code.
		if (account[5].equals("")) {
			if (!TagUtils.isMaleCode(account[3])){

				accountImageView.setImageDrawable(getResources().getDrawable(
						R.drawable.female));
			}

			else {
				accountImageView.setImageDrawable(getResources().getDrawable(
						R.drawable.male));
			}
		} else {
			Log.d("TAXI_PASSENGER", "----------account[5]:"+account[5]);
			// decodeFile returns null for a file that is missing or cannot be decoded, and that
			// null is passed straight to the image view.
			Bitmap bitmap = BitmapFactory.decodeFile(account[5]);
			accountImageView.setImageBitmap(bitmap);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 101) {
			if (resultCode == RESULT_OK) {
				modified = true;
				// The bitmap arrives inline, as createCropIntent requests through return-data.
				Bitmap photo = data.getParcelableExtra("data");
				accountImageView.setImageBitmap(photo);

				// A fixed path in a folder named after the app, e.g.
				// /mnt/sdcard/<app_name>/image.jpg, so each new picture overwrites the same file.
				String fileName = File.separator + "mnt" + File.separator
						+ "sdcard" + File.separator
						+ getResources().getString(R.string.app_name)
						+ File.separator + "image.jpg";
				// Cached files are cleared and the parent folder is created before the bitmap is
				// written. The profile is then saved with this path as field 5.
				app.deleteCachedFiles();
				new File(fileName).getParentFile().mkdirs();
				app.saveBitmapToSdcard(photo, fileName);
				String profile[] = app.getContactFields();
				app.saveProfile(profile[0], profile[1], profile[2], profile[3],
						profile[4], fileName);
			}

		} else if (requestCode == 102) {
			if (resultCode == RESULT_OK) {
				modified = true;
				// Index into the passenger_type array. It defaults to 0 when the extra is missing
				// and must be below that array's length, or the next line throws.
				int pos = data.getIntExtra("passenger_type", 0);
				typeSummary.setText(passengerTypes[pos]);
				String profile[] = app.getContactFields();
				// Only field 3 changes, to the code TagUtils gives for the index; the other five
				// fields are written back as read.
				app.saveProfile(profile[0], profile[1], profile[2],
						TagUtils.codeForIndex(pos), profile[4],
						profile[5]);
				
				// 如果还没图片
				if (profile[5].equals("")) {
					if (pos<4) {
						accountImageView.setImageDrawable(getResources()
								.getDrawable(R.drawable.male));
					}
					
					if (pos > 4) {
						accountImageView.setImageDrawable(getResources()
								.getDrawable(R.drawable.female));
					}
				}
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account);
		// Preferences must be added before findViews, since findPreference only finds keys already
		// loaded.
		addPreferencesFromResource(R.xml.prefs_account);
		app = (MyApp) getApplication();
		passengerTypes = getResources().getStringArray(R.array.passenger_type);

		findViews();
		titleView.setText(getResources().getString(R.string.account));
		rightButton.setText(getResources().getString(R.string.go_back));
		logoutButton.setText(getResources().getString(R.string.logout));
		saveButton.setText("确认");
		setListeners();
		showAccountInfo();
	}

	@Override
	protected void onPause() {
		super.onPause();
        com.baidu.a.b_2.b(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		com.baidu.a.b_2.a(this);
	}

}
