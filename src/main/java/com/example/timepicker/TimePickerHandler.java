/*
 * Handler that, on message 0, reads the picker's current DateTime and passes it to
 * timeChangeListener when one is set; ClickDelayListener posts that message after each click, and
 * other message codes are ignored.
 */
package com.example.timepicker;

import android.os.Handler;
import android.os.Message;

class TimePickerHandler extends Handler
{
    final TimePicker timePicker;

    TimePickerHandler(TimePicker timePicker)
    {
        this.timePicker = timePicker;
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case 0:
                if (timePicker.timeChangeListener != null)
                {
                    timePicker.timeChangeListener.onTimeChanged(timePicker.getDateTime());
                }
                break;
        }
    }
}
