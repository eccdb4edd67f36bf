/*
 * Forwards each click to the time picker, then re-arms a single message 0 on its handler 200 ms
 * later, which TimePickerHandler turns into one time-change callback.
 */
package com.example.timepicker;

import android.view.View;

import com.example.scroll.ViewClickListener;

class ClickDelayListener implements ViewClickListener
{
    final TimePicker timePicker;

    ClickDelayListener(TimePicker timePicker)
    {
        this.timePicker = timePicker;
    }

    @Override
    public void onClick(View v)
    {
        timePicker.handleClick(v);
        // 延迟通知，连续触发时只保留最后一次
        timePicker.handler.removeMessages(0);
        timePicker.handler.sendEmptyMessageDelayed(0, 200);
    }
}
