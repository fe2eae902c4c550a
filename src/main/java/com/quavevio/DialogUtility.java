/*
 * Builds a spinner ProgressDialog that cannot be cancelled; the caller shows and dismisses it, as
 * LoadViewTask does.
 */
package com.quavevio;

import android.app.ProgressDialog;
import android.content.Context;

public class DialogUtility {

	/**
	 * undetermined progress dialog
	 */
	public static ProgressDialog getProgressDialog(Context context) {
		ProgressDialog pDialog = new ProgressDialog(context,0);
		pDialog.setCancelable(false);
		pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pDialog.setProgress(0);
		return pDialog;
	}

}
