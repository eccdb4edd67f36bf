/*
 * Accepts files whose names start with "image" in any letter case, such as "IMAGE_01.jpg"; the
 * directory argument is ignored.
 */
package com.sellefen.android.taxi.passenger.util;

import java.io.File;
import java.io.FilenameFilter;

class ImageFileFilter implements FilenameFilter{
	
	final MyApp app;

	ImageFileFilter(MyApp app) {
        this.app  = app;
    }	
	
	@Override
	public boolean accept(File dir, String filename) {
		return  filename.toLowerCase().startsWith("image");
	}
}
