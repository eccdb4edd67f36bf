/*
 * Decodes an image file at the given path into a Bitmap, returning null when the file is missing
 * or BitmapFactory cannot decode it.
 */
package com.sellefen.android.taxi.passenger.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class BitmapLoader {
	public static Bitmap loadBitmap(String filename) {
		Bitmap bmp = null;
		try {
			bmp = BitmapFactory.decodeStream(new FileInputStream(filename));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return bmp;
	}
}
