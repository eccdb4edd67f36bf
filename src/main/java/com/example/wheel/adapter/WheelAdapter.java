/*
 * Base for wheel data sources: subclasses supply the count, text and value mapping. The base keeps
 * the attached WheelView so refresh can make it re-measure and redraw.
 */
package com.example.wheel.adapter;

import android.graphics.Paint;

import com.example.wheel.WheelView;

public abstract class WheelAdapter {
	private WheelView wheelView;
	/**
	 * Measures only the first and last items, so at least one item must exist. An empty adapter
	 * calls getItemText(-1).
	 */
	public float getMaxTextWidth(Paint textPaint) {
		String firstItem = getItemText(0);
		String lastItem = getItemText(getItemsCount() - 1);

		return Math.max(textPaint.measureText(firstItem),
				textPaint.measureText(lastItem));
	}
	public void    setWheelView(WheelView wheelView) {
		this.wheelView = wheelView;
	}
	/**
	 * setWheelView must be called first; otherwise wheelView is null and this throws
	 * NullPointerException.
	 */
	public void refresh() {
		wheelView.measureContent();
		wheelView.redraw();
	}
	public abstract int getItemsCount();

	public abstract String getItemText(int index);
	public abstract int getValueAt(int index);
	public abstract int getIndexOf(int value);
	public abstract void setMinValue(int minValue);
}
