/*
 * Shows one past order as a row inflated from a layout; setters fill its text fields, and the
 * order id is stored for the caller to read back. setResponse decides how the row looks. When the
 * response text and the type text match two fixed strings, it hides the driver block and makes the
 * row non-clickable; otherwise it shows both. Because it reads the type text, setType must run
 * before setResponse, or the check sees the previous type. The overridden setClickable ties the
 * arrow's visibility to clickability.
 */
package com.sellefen.android.taxi.passenger.custom_views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellefen.android.taxi.passenger.R;

public class HistoryOrderView extends LinearLayout {

    /**
     * Only stored and returned; no view displays it.
     */
    private int orderId;
    private TextView type;
    private TextView tips;
    private TextView time;
    private TextView response;
    private TextView driverName;
    private TextView driverPhone;
    private TextView waitPos;
    private TextView desPos;
    private TextView commentFromDriver;
    private TextView commentFromPassenger;
    private LinearLayout arrowContainer;
    private LinearLayout arrowContainer2;
    private LinearLayout driverContainer;

    public HistoryOrderView(Context paramContext) {
        super(paramContext);
        ((LayoutInflater) paramContext.getSystemService("layout_inflater"))
                .inflate(R.layout.history_order_list_block_view, this);
        this.type = ((TextView) findViewById(R.id.type));
        this.tips = ((TextView) findViewById(R.id.tips));
        this.time = ((TextView) findViewById(R.id.time));
        this.response = ((TextView) findViewById(R.id.response));
        this.driverName = ((TextView) findViewById(R.id.driver_name));
        this.driverPhone = ((TextView) findViewById(R.id.driver_phone));
        this.waitPos = ((TextView) findViewById(R.id.wait_pos));
        this.desPos = ((TextView) findViewById(R.id.des_pos));
        this.commentFromDriver = ((TextView)findViewById(R.id.tv_comment_from_driver));
        this.commentFromPassenger = ((TextView)findViewById(R.id.tv_comment_from_passenger));
        this.arrowContainer = ((LinearLayout)findViewById(R.id.arrow_container));
        this.driverContainer = ((LinearLayout)findViewById(R.id.driver_container));
        this.arrowContainer2 = ((LinearLayout)findViewById(R.id.arrow_container));
    }

    public int getOrderId() {
        return this.orderId;
    }

    /**
     * Hides the arrow with INVISIBLE rather than GONE, so the row keeps the arrow's space either
     * way.
     */
    public void setClickable(boolean clickable) {
        super.setClickable(clickable);
        if (clickable == false) {
            arrowContainer.setVisibility(View.INVISIBLE);
        }
        else {
            arrowContainer.setVisibility(View.VISIBLE);
        }
    }

    public void setCommentFromDriver(String content) {
        this.commentFromDriver.setText(content);
    }

    public void setCommentFromPassenger(String content) {
        this.commentFromPassenger.setText(content);
    }

    public void setDesPos(String paramString) {
        this.desPos.setText(paramString);
    }

    public void setDriverName(String paramString) {
        this.driverName.setText(paramString);
    }

    public void setDriverPhone(String paramString) {
        this.driverPhone.setText(paramString);
    }

    public void setOrderId(int paramInt) {
        this.orderId = paramInt;
    }

    public void setResponse(String paramString) {
        this.response.setText(paramString);

        // Compared against the text read back from the views, so a matching type set after this
        // call has no effect until setResponse runs again.
        if (this.response.getText().toString().equals("无回应")
                && this.type.getText().toString().equals("即刻约台")) {
            this.driverContainer.setVisibility(View.GONE);
            setClickable(false);
        }
        else {
            this.driverContainer.setVisibility(View.VISIBLE);
            setClickable(true);
        }
    }

    public void setTime(String paramString) {
        this.time.setText(paramString);
    }

    public void setTips(int paramInt) {
        // The number is shown as its decimal string; passing an int to setText directly would be
        // read as a resource id.
        this.tips.setText(String.valueOf(paramInt));
    }

    public void setType(String paramString) {
        this.type.setText(paramString);
    }

    public void setWaitPos(String paramString) {
        this.waitPos.setText(paramString);
    }
}
