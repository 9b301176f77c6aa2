/*
 * Gives every screen a shared image loader that is set up on first use, a progress dialog built
 * lazily that touches outside it do not dismiss, toasts and a connectivity check.
 */
package com.norratec.gfparent.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.widget.Toast;

import com.norratec.gfparent.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Base of the app's screens: the shared loading dialog, toasts, the network check and the image loader.
 */
public class BaseActivity extends Activity {

	protected ImageLoader imageLoader;
	protected ProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imageLoader = ImageLoader.getInstance();
		// The loader is a process-wide singleton; init runs only for the first screen created, and
		// later screens reuse its configuration.
		if (!imageLoader.isInited()) {
			imageLoader.init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
		}
	}

	public void initDialog() {
		createDialog();
	}

	/** The loading dialog itself; a screen may override initDialog for a dialog of its own. */
	private void createDialog() {
		// Builds the dialog only once, so a dialog assigned earlier, for example by an overriding
		// initDialog, is kept and is the one shown.
		if (dialog == null) {
			dialog = new ProgressDialog(this);
			dialog.setMessage(getString(R.string.please_wait));
			dialog.setCanceledOnTouchOutside(false);
		}
	}

	public void showDialog() {
		createDialog();
		// Shows nothing on a finishing screen, and does not show the dialog a second time while it
		// is up.
		if (!isFinishing() && !dialog.isShowing()) {
			dialog.show();
		}
	}

	public void dismissDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	public void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public boolean isOpenNetwork() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		// False when there is no connectivity service, no active network, or an active network
		// that is not connected.
		return info != null && info.isConnected();
	}

	public void checkNetWork() {
		// Only shows the network-error toast; the actual check is isOpenNetwork.
		showToast(this, getString(R.string.network_error));
	}

	public void finishActivity() {
		finish();
	}
}
