/*
 * Shows a four-page swipeable guide in one ViewFlipper: three images plus an end page that holds
 * the start button. Touches go to a GestureDetector, and its fling callback moves one page and
 * checks the radio button at the same index, keeping currentPage between 0 and 3. Every creation
 * raises the application's guide launch count, and that count also picks the start button's label.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import com.sellefen.android.taxi.passenger.R;
import com.sellefen.android.taxi.passenger.util.AppConstants;
import com.sellefen.android.taxi.passenger.util.MyApp;

public class ActivityGuide extends Activity implements GestureDetector.OnGestureListener,AppConstants{

	/**
	 * Index of the flipper child being shown, from 0 to 3, and also the index of the radio button
	 * to check, so the radio group must hold four buttons in page order.
	 */
	private int currentPage = 0;
	
	private ViewFlipper flipper;
	private RadioGroup radioGroup;
	private GestureDetector gestureDetector;
	MyApp app;
	
	/**
	 * Wraps a drawable in a bare ImageView that serves as one flipper page.
	 */
	private View createPage(int resId) {
		ImageView image = new ImageView(this);
		image.setImageResource(resId);
		return image;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide);
		setTitle(getResources().getString(R.string.guide));
		app=(MyApp)getApplication();
		app.setGuideLaunchCount(app.getGuideLaunchCount()+1);
		radioGroup = (RadioGroup) this.findViewById(R.id.radioGroup1);
		// This constructor uses the activity as the listener, so onFling below is the callback
		// that onTouchEvent feeds.
		gestureDetector = new GestureDetector(this);
		
		flipper = (ViewFlipper) this.findViewById(R.id.flipperView);
		flipper.addView(createPage(R.drawable.guide_1));
		flipper.addView(createPage(R.drawable.guide_2));
		flipper.addView(createPage(R.drawable.guide_3));
		View endView=LayoutInflater.from(this).inflate(R.layout.guide_end, null);
		flipper.addView(
				(RelativeLayout)endView.findViewById(R.id.relativeLayout)
				);
		// Looked up only after the end page joins the flipper, because findViewById searches the
		// activity's content view tree.
		Button btnStart=(Button)findViewById(R.id.btnStart);
		if(app.getGuideLaunchCount()>0)
			btnStart.setText("返回");
		btnStart.setOnClickListener(new GuideFinishClickListener(this));

	}

	@Override
	public void onDetachedFromWindow() {
		// Any exception from the superclass detach is printed and swallowed instead of
		// propagating.
		try {
			super.onDetachedFromWindow();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		final int FLING_MIN_DISTANCE = 120;
		// A finger moving left by more than 120 px shows the next page: e1 at x=400 and e2 at
		// x=250 give 150 > 120, and the currentPage < 3 guard stops at the end page.
		if (e1.getX() - e2.getX() > FLING_MIN_DISTANCE && currentPage < 3) {
			flipper.setInAnimation(AnimationUtils.loadAnimation(this,
					R.anim.push_left_in));
			flipper.setOutAnimation(AnimationUtils.loadAnimation(this,
					R.anim.push_left_out));
			flipper.showNext();
			currentPage++;
			((RadioButton) radioGroup.getChildAt(currentPage))
					.setChecked(true);
			return true;
		} else if (e1.getX() - e2.getX() < -FLING_MIN_DISTANCE
				&& currentPage > 0) {
			// A rightward swipe of more than 120 px, such as from x=100 to x=300, goes back one
			// page unless page 0 is already shown.
			flipper.setInAnimation(AnimationUtils.loadAnimation(this,
					R.anim.push_right_in));
			flipper.setOutAnimation(AnimationUtils.loadAnimation(this,
					R.anim.push_right_out));
			flipper.showPrevious();
			currentPage--;
			((RadioButton) radioGroup.getChildAt(currentPage))
					.setChecked(true);
			return true;
		}
		// Short flings, or flings past either end, fall through unhandled.
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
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
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}
	@Override
	public void onShowPress(MotionEvent e) {
	}
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every activity-level touch goes through the detector, which calls onFling when a swipe
		// ends.
		return this.gestureDetector.onTouchEvent(event);
	}
}
