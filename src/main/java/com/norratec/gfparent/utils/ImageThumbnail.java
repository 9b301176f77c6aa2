package com.norratec.gfparent.utils;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saving pictures.
 */
public class ImageThumbnail {

	/** Writes the bitmap as a JPEG to path; true when written. The third argument is not used. */
	public static boolean savePhotoToSDCard_2(Bitmap bitmap, String path, String unused) {
		try (FileOutputStream out = new FileOutputStream(path)) {
			return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}
}
