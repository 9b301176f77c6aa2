/*
 * Stand-in for the GrowingIO analytics agent (not served by any registry). It records nothing;
 * the UI actions that the real agent wraps are still carried out: a dialog is shown, a popup is
 * shown at its place.
 */
package com.growingio.android.sdk.agent;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

public class VdsAgent {

	public static void onClick(Object listener, View view) {
	}

	public static void onClick(Object listener, DialogInterface dialog, int which) {
	}

	public static void showDialog(Dialog dialog) {
		dialog.show();
	}

	public static void showAtLocation(PopupWindow popup, View parent, int gravity, int x, int y) {
		popup.showAtLocation(parent, gravity, x, y);
	}

	public static void onItemClick(Object listener, AdapterView<?> parent, View view, int position, long id) {
	}

	public static AlertDialog showAlertDialogBuilder(AlertDialog.Builder builder) {
		return builder.show();
	}
}
