/*
 * Produces an arithmetic sequence of numbers for a wheel, starting at minValue and advancing by
 * step, with an optional suffix label. setMinValue moves the whole sequence, because every
 * index-to-value conversion adds minValue again.
 */
package com.example.wheel.adapter;

import com.example.util.StringUtil;

public class NumericWheelAdapter extends WheelAdapter {

	private int minValue;
	private int maxValue;
	private int step;
	private String label;

	public NumericWheelAdapter(int minValue, int maxValue, int step, String label) {
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.step = step;
		this.label = label;
	}

	@Override
	public int getItemsCount() {
		// Uses integer division. For example, min 0, max 10 and step 2 give 5 items, with values
		// 0, 2, 4, 6 and 8. A step of zero throws ArithmeticException.
		return (maxValue - minValue) / step;
	}

	@Override
	public String getItemText(int index) {
		int value = minValue + index * step;
		// The label is appended directly, with no separator. For example, value 6 with label "h"
		// gives "6h".
		return StringUtil.isEmpty(label) ? String.valueOf(value) : String.valueOf(value) + label;
	}

	@Override
	public int getValueAt(int index) {
		return minValue + index * step;
	}
	@Override
	public int getIndexOf(int value) {
		// Inverts getValueAt and truncates toward zero. For example, value 5 with min 0 and step 2
		// gives index 2.
		return (value - minValue) / step;
	}
	@Override
	public void setMinValue(int minValue) {
		this.minValue = minValue;
	}
}
