/*
 * Builds a day, hour and minute chooser from three WheelViews in R.layout.time_picker and turns
 * their current values into a DateTime. All three wheels share one ClickDelayListener. handleClick
 * reacts only to the day wheel and restarts the hour wheel, so today offers no past hours.
 * getDateTime reads the clock when called and adds the day wheel's value as days.
 */
package com.example.timepicker;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.example.timepicker.model.DateTime;
import com.example.wheel.WheelView;
import com.example.wheel.adapter.ArrayWheelAdapter;
import com.example.wheel.adapter.NumericWheelAdapter;
import com.sellefen.android.taxi.passenger.R;

import java.util.Calendar;

/**
 * Day (today, tomorrow, the day after), hour and minute wheels, inflated from
 * R.layout.time_picker. Clicks on the wheels are debounced by ClickDelayListener; the listener
 * then gets getDateTime().
 */
public class TimePicker extends LinearLayout
{
    final Handler handler = new TimePickerHandler(this);
    TimeChangeListener timeChangeListener;

    private final WheelView dayWheel, hourWheel, minuteWheel;

    public TimePicker(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // attachToRoot is true, so this LinearLayout becomes the parent and the findViewById calls
        // below find the inflated wheels.
        LayoutInflater.from(context).inflate(R.layout.time_picker, this, true);
        dayWheel = (WheelView) findViewById(R.id.wheel_day);
        hourWheel = (WheelView) findViewById(R.id.wheel_hour);
        minuteWheel = (WheelView) findViewById(R.id.wheel_minute);

        // getDateTime adds the day wheel's current value as a number of days, so these labels must
        // stay in this order (0 today, 1 tomorrow, 2 the day after).
        dayWheel.setAdapter(new ArrayWheelAdapter(new String[] { "今天", "明天", "后天" }));
        // 今天只能选当前及以后的小时
        hourWheel.setAdapter(new NumericWheelAdapter(Calendar.getInstance().get(Calendar.HOUR_OF_DAY), 24, 1, "点"));
        minuteWheel.setAdapter(new NumericWheelAdapter(0, 60, 5, "分"));

        ClickDelayListener clickListener = new ClickDelayListener(this);
        dayWheel.setOnClickListener(clickListener);
        hourWheel.setOnClickListener(clickListener);
        minuteWheel.setOnClickListener(clickListener);
    }

    public void setTimePickerListener(TimeChangeListener listener)
    {
        this.timeChangeListener = listener;
    }

    /**
     * A change of day resets the hours: today starts at the current hour, later days at 0.
     */
    void handleClick(View v)
    {
        if (v == dayWheel)
        {
            // At 14:xx, choosing today starts the hours at 14, and choosing tomorrow starts them
            // at 0.
            int startHour = dayWheel.getCurrentValue() == 0 ? Calendar.getInstance().get(Calendar.HOUR_OF_DAY) : 0;
            hourWheel.setStartValue(startHour);
        }
    }

    public DateTime getDateTime()
    {
        Calendar calendar = Calendar.getInstance();
        // Adding to DAY_OF_MONTH carries into month and year, so the last day of a month plus one
        // becomes day 1 of the next month.
        calendar.add(Calendar.DAY_OF_MONTH, dayWheel.getCurrentValue());
        // Calendar months run 0-11, hence the +1 to give DateTime its 1-12 month.
        return new DateTime(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH), hourWheel.getCurrentValue(), minuteWheel.getCurrentValue());
    }
}
