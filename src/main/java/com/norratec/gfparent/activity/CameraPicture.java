/*
 * Launches the system camera to write a JPEG into a new file owned by the app, which the camera
 * reaches through a FileProvider URI. The file's path is returned only when the camera reports
 * success and the file is not empty. The path is kept in the saved state, so the result can still
 * be matched to its file after the activity is recreated.
 */
package com.norratec.gfparent.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.norratec.gfparent.base.BaseActivity;

import java.io.File;

/**
 * Takes a photo with the device's camera into a new file and returns its path as `imagePath`
 * (RESULT_OK); RESULT_CANCELED when no photo was taken.
 */
public class CameraPicture extends BaseActivity {

	static final int REQUEST_CAPTURE = 1;
	static final String AUTHORITY = "com.norratec.gfparent.fileprovider";
	String imagePath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			// The camera was already launched before recreation, so only the path is restored
			// here; no second capture is started.
			imagePath = savedInstanceState.getString("imagePath");
			return;
		}
		File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		if (dir == null) {
			// Falls back to internal storage when no external files directory is available.
			dir = new File(getFilesDir(), Environment.DIRECTORY_PICTURES);
		}
		dir.mkdirs();
		File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
		imagePath = file.getAbsolutePath();
		// AUTHORITY has to match a provider declared for the app, or getUriForFile throws.
		Uri uri = FileProvider.getUriForFile(this, AUTHORITY, file);
		Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		capture.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		capture.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		startActivityForResult(capture, REQUEST_CAPTURE);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("imagePath", imagePath);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		File file = new File(imagePath);
		// An empty or missing file counts as no photo even with RESULT_OK; in that case the file
		// is deleted and RESULT_CANCELED is returned.
		if (requestCode == REQUEST_CAPTURE && resultCode == RESULT_OK && file.length() > 0) {
			setResult(RESULT_OK, new Intent().putExtra("imagePath", imagePath));
		} else {
			file.delete();
			setResult(RESULT_CANCELED);
		}
		finish();
	}
}
