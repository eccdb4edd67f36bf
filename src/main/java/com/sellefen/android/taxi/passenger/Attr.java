package com.sellefen.android.taxi.passenger;

/**
 * Has no members; only the type and its constructor exist.
 */
public final class Attr {
	public Attr() {
	}
}
