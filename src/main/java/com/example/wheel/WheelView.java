/*
 * Scrollable wheel that draws an adapter's item texts in a vertical column, lets the user drag or
 * fling it, and reports the item nearest the center divider band. scrollOffset is the shared
 * state: touch moves and scroller callbacks write it within [-maxScroll, itemGap], onDraw shifts
 * every item by it, and getCurrentItemIndex rounds it to an index. Measuring must happen before
 * drawing, because onMeasure derives the baseline, the scroll range and the divider and clip bands
 * from the measured height. On release, handleFling either snaps straight to the nearest item or
 * animates a short fling and posts ScrollRunnable to snap afterwards.
 */
package com.example.wheel;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;

import com.example.scroll.ScrollableView;
import com.example.scroll.ScrollKeyframe;
import com.example.util.DisplayUtils;
import com.example.wheel.adapter.WheelAdapter;
import com.sellefen.android.taxi.passenger.R;

import java.util.LinkedList;
import java.util.List;

public class WheelView extends ScrollableView implements View.OnClickListener
{
    /** adapter */
    private WheelAdapter adapter;
    /** paint */
    private Paint textPaint, nearTextPaint, selectedTextPaint, dividerPaint;
    /** 字高 */
    private float itemHeight;
    /** 间距 */
    private float itemGap;
    /** 每一项的高度 */
    private float itemSpan;
    /** 基线 */
    private float baselineY;
    /** 分割线 */
    private float dividerTop, dividerBottom;
    /** 裁剪线 */
    private float clipTop, clipBottom;
    /** 对齐方式 */
    private int alignment;
    /** 上一次触摸的 y 坐标 */
    private float lastTouchY;
    /** 速率检测 */
    private VelocityTracker velocityTracker;
    /** 滚动范围 */
    private float maxScroll, scrollOffset;
    /** 惯性滑动结束后的停靠任务 */
    private final Runnable settleRunnable = new ScrollRunnable(this);

    /**
     * Attributes are read here, so paints and item sizes exist before the first measure.
     */
    public WheelView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        readAttributes(attrs);
    }

    /**
     * Alignment 0 centers each text in the view; any other value, including the -1 default,
     * right-aligns texts inside a column as wide as the widest text and centered in the view, then
     * shifts by left minus right padding. Example: width 300, widest 100, text 60 gives x 120
     * centered or 140 otherwise, so the text ends at 200.
     */
    private float computeTextX(float maxTextWidth, int measuredWidth, float textWidth)
    {
        if (0 == alignment)
        {
            return measuredWidth / 2 - textWidth / 2.0f + getPaddingLeft() - getPaddingRight();
        }
        return measuredWidth / 2 - maxTextWidth / 2.0f + maxTextWidth - textWidth + getPaddingLeft() - getPaddingRight();
    }

    /**
     * 绘制分割线
     */
    private void drawDividers(Canvas c)
    {
        c.drawLine(0, dividerTop, getMeasuredWidth(), dividerTop, dividerPaint);
        c.drawLine(0, dividerBottom, getMeasuredWidth(), dividerBottom, dividerPaint);
    }

    /**
     * Every item is drawn at the same y, but the canvas moves down one itemSpan after each, so
     * item i lands at baselineY + scrollOffset + i * itemSpan; callers wrap this in save/restore
     * to undo the translation.
     */
    private void drawItems(Canvas c, Paint paint)
    {
        float maxTextW = adapter.getMaxTextWidth(paint);
        String itemText;
        float textWidth;
        int itemsCount = adapter.getItemsCount();
        int width = getMeasuredWidth();
        for (int i = 0; i < itemsCount; i++)
        {
            itemText = adapter.getItemText(i);
            textWidth = paint.measureText(itemText);
            c.drawText(itemText, computeTextX(maxTextW, width, textWidth), baselineY + scrollOffset, paint);
            c.translate(0, itemSpan);
        }
    }

    private void readAttributes(AttributeSet attrs)
    {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.wheel);

        int tColor = typedArray.getColor(R.styleable.wheel_textColorFirst, Color.WHITE);
        int ntColor = typedArray.getColor(R.styleable.wheel_textColorSecond, Color.WHITE);
        int stColor = typedArray.getColor(R.styleable.wheel_textColorThird, Color.WHITE);
        itemHeight = typedArray.getDimension(R.styleable.wheel_textSize, -1);
        itemHeight = DisplayUtils.scaleSize(itemHeight);

        int dColor = typedArray.getColor(R.styleable.wheel_splitLineColor, Color.WHITE);
        itemGap = typedArray.getDimension(R.styleable.wheel_lineSplitHeight, -1);
        itemGap = DisplayUtils.scaleSize(itemGap);

        itemSpan = itemHeight + itemGap;
        // A missing gravity yields -1, which computeTextX treats like any non-zero value.
        alignment = typedArray.getInt(R.styleable.wheel_textGravity, -1);

        typedArray.recycle();

        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(itemHeight);
        textPaint.setColor(tColor);

        // The near and selected paints copy textPaint's size and anti-aliasing and differ only in
        // color.
        nearTextPaint = new TextPaint(textPaint);
        selectedTextPaint = new TextPaint(textPaint);

        nearTextPaint.setColor(ntColor);
        selectedTextPaint.setColor(stColor);

        dividerPaint = new Paint();
        dividerPaint.setColor(dColor);
    }

    private void scheduleSettle(int delayed)
    {
        // ACTION_DOWN removes this same runnable, so a new touch cancels a pending snap.
        postDelayed(settleRunnable, delayed);
    }

    /**
     * 获取 index 偏移量
     */
    private float offsetForIndex(int index)
    {
        // Distance of an item from the first one; example: index 3 with itemSpan 60 gives 180.
        return index * itemSpan;
    }

    /**
     * 更新测量的范围
     */
    private void updateBounds()
    {
        // The divider band starts half an item height above the vertical center (integer-halved
        // height) and is itemHeight plus half a gap tall; the clip band extends one itemSpan
        // beyond each side. Example: height 200, itemHeight 40, gap 20 gives divider 80 to 130 and
        // clip 20 to 190.
        if (null != adapter && adapter.getItemsCount() > 0)
        {
            dividerTop = getMeasuredHeight() / 2 - itemHeight / 2.0f;
            dividerBottom = dividerTop + itemHeight + itemGap / 2.0f;
            clipTop = dividerTop - itemSpan;
            clipBottom = dividerBottom + itemSpan;
        }
    }

    private int getCurrentY()
    {
        // Scroller y is the negated offset, truncated toward zero.
        return (int) -scrollOffset;
    }

    private void handleFling()
    {
        // 计算垂直方向的滑动速度，单位为像素每秒
        velocityTracker.computeCurrentVelocity(1000, ViewConfiguration.getMaximumFlingVelocity());

        float yVelocity = velocityTracker.getYVelocity();
        int currentY = getCurrentY();
        // Distance covered in 250 ms at this speed; example: 2000 px/s gives 500.
        int distance = (int) (yVelocity / 1000 * 250);
        // Positive velocity (finger moving down) drives scroller y toward zero, and limit caps the
        // travel at what remains toward that end: abs(scrollOffset) going down, maxScroll minus it
        // going up.
        int mult = yVelocity > 0 ? -1 : 1;
        int limit = (int) (yVelocity > 0 ? Math.abs(scrollOffset) : maxScroll - Math.abs
                (scrollOffset));
        int dy = mult * Math.min(Math.abs(distance), limit);
        // Releases slower than the system minimum fling velocity skip the fling and snap at once.
        if (Math.abs(yVelocity) < ViewConfiguration.getMinimumFlingVelocity())
        {
            snapToCurrentItem();
        }
        else
        {
            animateScrollBy(0, currentY, 0, dy, 250);
            // The settle fires as the 250 ms fling ends and snaps to whatever item is nearest
            // then.
            scheduleSettle(250);
        }
    }

    final void snapToCurrentItem()
    {
        // Animates over 250 ms from the current scroller y toward the rounded item's offset;
        // ScrollRunnable also calls this.
        int index = getCurrentItemIndex();
        int dy = (int) offsetForIndex(index);
        animateScrollTo(0, -(int) scrollOffset, 0, dy, 250);
    }

    private void clampScroll()
    {
        // The upper bound lets the first item be pulled down by one itemGap; the lower bound is
        // the full column length maxScroll.
        if (scrollOffset > itemGap)
        {
            scrollOffset = itemGap;
        }
        else if (scrollOffset < -maxScroll)
        {
            scrollOffset = -maxScroll;
        }
    }

    @Override
    protected void onInit()
    {
        // velocityTracker stays null until this runs, and onTouchEvent uses it without a check.
        super.onInit();
        // 插值器
        setInterpolator(new DecelerateInterpolator());
        setOnClickListener(this);
        // 触摸速率检测
        velocityTracker = VelocityTracker.obtain();
    }

    public void scrollToItem(int index)
    {
        // Jumps without animation or clamping; the index is not range-checked here.
        scrollOffset = -offsetForIndex(index);
        this.refresh();
    }

    @Override
    public void onScrollChanged(int dx, int dy)
    {
        // 不支持左右滑动
        scrollOffset = dy;
        // Clamping here makes scroller animations obey the same bounds as dragging.
        clampScroll();
    }

    public void measureContent()
    {
        if (null != adapter && adapter.getItemsCount() > 0)
        {
            int itemCount = adapter.getItemsCount();
            float height = itemCount * itemHeight;
            // Total column length, items plus the gaps between them; example: 5 items of 40 with
            // gap 20 give 280. fontMetrics.top is negative, so the baseline below puts the top of
            // item 0's text at dividerTop when scrollOffset is 0.
            maxScroll = height + (itemCount - 1) * itemGap;
            // 设置基线
            baselineY = -textPaint.getFontMetrics().top + getMeasuredHeight() / 2 - itemHeight / 2.0f;
        }
    }

    public int getCurrentItemIndex()
    {
        int index;
        // Any overscroll above the first item, a positive offset, selects item 0.
        if (scrollOffset > 0)
        {
            index = 0;
        }
        else
        {
            // Rounds abs(offset) / itemSpan to nearest, with the remainder truncated to int and an
            // exact half rounding down. Example: offset -65, span 40 gives quotient 1, remainder
            // 25 > 20, so index 2.
            index = (int) (Math.abs(scrollOffset) / itemSpan);
            if ((int) (Math.abs(scrollOffset) % itemSpan) > itemSpan / 2.0f)
            {
                index++;
            }
            // Clamped to the last item because maxScroll lets the offset run past it; this path
            // needs a non-null adapter.
            if (index > adapter.getItemsCount() - 1)
            {
                index = adapter.getItemsCount() - 1;
            }
        }
        return index;
    }

    public String getCurrentItemString()
    {
        return adapter.getItemText(getCurrentItemIndex());
    }

    public int getCurrentValue()
    {
        return adapter.getValueAt(getCurrentItemIndex());
    }

    @Override
    public void onClick(View v)
    {
        // Each click plays the same four keyframes through playKeyframes, whatever item is
        // current.
        List<ScrollKeyframe> keyframes = new LinkedList<ScrollKeyframe>();

        ScrollKeyframe keyframe = ScrollKeyframe.of(200, 200, 2000);
        ScrollKeyframe keyframe2 = ScrollKeyframe.of(-200, -200);
        ScrollKeyframe keyframe3 = ScrollKeyframe.of(200, -200);
        ScrollKeyframe keyframe4 = ScrollKeyframe.of(0, 0);

        keyframes.add(keyframe);
        keyframes.add(keyframe2);
        keyframes.add(keyframe3);
        keyframes.add(keyframe4);

        playKeyframes(keyframes);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        // Three passes overdraw one another: plain paint for all rows, near paint clipped to one
        // row either side of the divider band, then selected paint clipped to the band, so the
        // centered row and its neighbours get their own colors.
        if (null != adapter && adapter.getItemsCount() > 0)
        {
            // 绘制分割带
            drawDividers(canvas);

            // 绘制普通样式的 item
            canvas.save();
            drawItems(canvas, textPaint);
            canvas.restore();

            // 绘制 clip 样式的 item
            canvas.save();
            canvas.clipRect(new Rect(0, (int) clipTop, getMeasuredWidth(), (int) clipBottom));
            drawItems(canvas, nearTextPaint);
            canvas.restore();

            // 绘制 divider 上的 item
            canvas.save();
            canvas.clipRect(new Rect(0, (int) dividerTop, getMeasuredWidth(), (int) dividerBottom));
            drawItems(canvas, selectedTextPaint);
            canvas.restore();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Must follow super.onMeasure, since both helpers read getMeasuredHeight; with no adapter
        // or no items they leave their previous values unchanged.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 更新测量基线和滚动范围
        measureContent();
        // 更新测量区域
        updateBounds();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        super.onTouchEvent(event);

        int action = event.getAction();
        // 记录速度事件
        velocityTracker.addMovement(event);
        switch (action)
        {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                // UP, CANCEL and OUTSIDE all end the drag with a fling or a snap.
                handleFling();
                break;
            case MotionEvent.ACTION_DOWN:
                // A new touch halts any running fling or snap animation, and the settle queued
                // after a fling.
                stopScroll();
                removeCallbacks(settleRunnable);
                break;
            case MotionEvent.ACTION_MOVE:
                // Delta from the previous event's y; lastTouchY is updated after every event,
                // including DOWN, so the first move measures from the press point.
                int dy = (int) (event.getY() - lastTouchY);
                scrollOffset = dy + scrollOffset;
                clampScroll();
                refresh();
                break;
        }
        // 记录本次触摸位置
        lastTouchY = event.getY();
        // Consuming every event keeps the following MOVE and UP events coming to this view.
        return true;
    }

    public void setAdapter(WheelAdapter adapter)
    {
        // The adapter must be non-null: setWheelView is called on it after the field has already
        // been replaced and the view refreshed.
        this.adapter = adapter;
        this.refresh();
        this.adapter.setWheelView(this);
    }

    public void setCurrentValue(int value)
    {
        // Jumps to the adapter's index for this value without animation.
        scrollToItem(adapter.getIndexOf(value));
    }

    public void setStartValue(int start)
    {
        // Only the adapter's range changes; this method does not move scrollOffset, so the same
        // index may now show a different value.
        adapter.setMinValue(start);
        adapter.refresh();
    }
}
