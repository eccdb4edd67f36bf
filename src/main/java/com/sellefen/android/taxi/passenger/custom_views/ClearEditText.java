/*
 * Adds a tap-to-clear icon to a text field. The icon sits in the right compound drawable slot and
 * shows only while the field has focus and holds text. The view registers its own focus and
 * text-change callbacks, and these keep the icon in step. A touch released over the icon's area
 * empties the field. setClearIconVisible is the single place that swaps the right drawable, so the
 * touch check can treat a non-null right slot as "icon shown".
 */
package com.sellefen.android.taxi.passenger.custom_views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.sellefen.android.taxi.passenger.R;

public class ClearEditText extends EditText implements
        View.OnFocusChangeListener, TextWatcher {

    private Drawable clearIcon;
    /**
     * Copy of the latest focus state, kept so onTextChanged can skip showing the icon for text set
     * while the field is unfocused.
     */
    private boolean hasFocus;

    public ClearEditText(Context paramContext) {
        this(paramContext, null);
    }

    public ClearEditText(Context paramContext, AttributeSet paramAttributeSet) {
        this(paramContext, paramAttributeSet, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context paramContext, AttributeSet paramAttributeSet,
                         int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
        initView();
    }

    private void initView() {
        // A right drawable given in XML is reused as the icon; otherwise the bundled clear
        // drawable is loaded.
        clearIcon = getCompoundDrawables()[2];

        if (clearIcon == null) {
            clearIcon = getResources().getDrawable(R.drawable.clear);
        }

        // Bounds must be set here because setCompoundDrawables draws each drawable with whatever
        // bounds it already has.
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(),
                clearIcon.getIntrinsicHeight());
        setClearIconVisible(false);
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    public void afterTextChanged(Editable paramEditable) {}

    public void beforeTextChanged(CharSequence paramCharSequence, int paramInt1,
                                  int paramInt2, int paramInt3) {}

    public void onFocusChange(View paramView, boolean focused) {
        this.hasFocus = focused;
        if (focused) {
            setClearIconVisible(getText().length() > 0);
        }
        else {
            setClearIconVisible(false);
        }
    }

    public void onTextChanged(CharSequence paramCharSequence, int paramInt1,
                              int paramInt2, int paramInt3) {
        if (this.hasFocus) {
            setClearIconVisible(paramCharSequence.length() > 0);
        }
    }

    public boolean onTouchEvent(MotionEvent paramMotionEvent) {
        if ((paramMotionEvent.getAction() == MotionEvent.ACTION_UP)
                && (getCompoundDrawables()[2] != null)) {
            boolean leftOfPadding = false;
            boolean rightOfText = false;
            // The x range between the total right padding and the plain right padding is the
            // icon's column. For example, with width 300, right padding 10 and total right padding
            // 50, a release at any x in (250, 290) clears the text.
            if (paramMotionEvent.getX() > getWidth()
                    - getTotalPaddingRight())
                rightOfText = true;
            if (paramMotionEvent.getX() < getWidth()
                    - getPaddingRight())
                leftOfPadding = true;
            if ((rightOfText)&&(leftOfPadding))
                setText("");
        }
        return super.onTouchEvent(paramMotionEvent);
    }

    protected void setClearIconVisible(boolean visible) {
        Drawable rightDrawable = null;
        if (visible)
            rightDrawable = clearIcon;
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1], rightDrawable,
                getCompoundDrawables()[3]);
    }
}
