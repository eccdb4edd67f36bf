/*
 * Adapts a fixed string array for a wheel. Each index displays its array entry, and that index
 * also serves as the item's value.
 */
package com.example.wheel.adapter;

public class ArrayWheelAdapter extends WheelAdapter{
	String[] items;

	public ArrayWheelAdapter(String[] items) {
		this.items = items;
	}
	@Override
	public int getItemsCount() {
		return items.length;
	}

	@Override
	public String getItemText(int index) {
		return items[index];
	}

	@Override
	public int getValueAt(int index) {
		// Values are positions here, so index 3 reports value 3.
		return index;
	}
	@Override
	public int getIndexOf(int value) {
		return 0;
	}
	@Override
	public void setMinValue(int minValue) {
		// Do nothing
	}
}
