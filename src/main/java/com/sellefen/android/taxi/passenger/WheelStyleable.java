package com.sellefen.android.taxi.passenger;

public final class WheelStyleable {
	public WheelStyleable() {
	}

	public static final int[] wheel = new int[] { 2130771968, 2130771969, 2130771970, 2130771971, 2130771972,
			2130771973, 2130771974 };

	/**
	 * Each index constant below is a position in the wheel array, so their order must match it.
	 */
	public static final int wheel_lineSplitHeight = 0;
	public static final int wheel_textColorFirst = 1;
	public static final int wheel_textColorSecond = 2;
	public static final int wheel_textColorThird = 3;
	public static final int wheel_splitLineColor = 4;
	public static final int wheel_textSize = 5;
	public static final int wheel_textGravity = 6;
}
