/*
 * Callback receiving the picker's current DateTime once TimePickerHandler processes its delayed
 * message 0.
 */
package com.example.timepicker;

import com.example.timepicker.model.DateTime;

/**
 * 监听时间改变
 */
public interface TimeChangeListener
{
    void onTimeChanged(DateTime dateTime);
}
