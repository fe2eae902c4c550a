/*
 * Shows a registration dialog that cannot be cancelled. It asks for a phone number, prefills it
 * from a server lookup keyed by device ID, and on a button press runs a background task that
 * either registers the device or opens the subscription plan screen. showDialog must run first: it
 * stores the activity in myApp and builds dialog_layout, which LoadViewTask later dismisses. Each
 * click handler sets the shared taskCode (1 for the confirm button, 100 for subscribe) before
 * starting LoadViewTask, and the task branches on it. Server calls go through
 * UrlReq.makeConnection, and their results are kept in the SetAndGet instance.
 */
package com.quavevio;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Random;

public class CustomDialogClass {
	private Dialog dialog_layout;
	private TextView TutorCenter;
	private Activity myApp;
	public ProgressBar progressBar;
	/**
	 * Starts at 0 and is set to 1 or 100 on the UI thread just before a LoadViewTask starts; the
	 * task reads it on both threads.
	 */
	private int taskCode = 0;
	UrlReq objCon = new UrlReq();
	SetAndGet ObjSetOrget = new SetAndGet();
	/**
	 * Sent as the version parameter in both deviceRegister requests.
	 */
	final String VersionCode = "4.6";
	public void showDialog(Activity myApp1) {

		dialog_layout = new Dialog(myApp1);
		dialog_layout.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog_layout.setCancelable(false);

		dialog_layout.setContentView(R.layout.custom_dialog);
		myApp = myApp1;
		Button btn;
		Button subscribe;
		final EditText phoneNo = (EditText) dialog_layout
				.findViewById(R.id.phoneValue);
		progressBar = (ProgressBar) dialog_layout
				.findViewById(R.id.progressBar1);
		TutorCenter = (TextView) dialog_layout
				.findViewById(R.id.tutor);
		TutorCenter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try{
					Intent i = new Intent(Intent.ACTION_VIEW,
							Uri.parse("https://www.youtube.com/playlist?list=EXAMPLE_PLAYLIST_ID"));
				try {
					myApp.startActivity(i);
				} catch (ActivityNotFoundException anfe) {
				}}catch (Exception e) {
				}
			}
		});
		// When offline, no lookup is made, so the field stays empty and device status is not set
		// to "new" here.
		boolean status = checkInternetConnection(myApp);
		if (status == false) {
			Toast.makeText(myApp, "No Internet!", Toast.LENGTH_SHORT).show();
		} else {
			// The rid=read request sends phoneno as the literal text "null". A reply of "new" is
			// stored as device status, which later lets the registration request fire; any other
			// reply is treated as a known number and copied into the field.
			String PhoneNo = objCon.makeConnection("deviceRegister.aspx?"
					+ "rid=read" + "&did="
					+ ObjSetOrget.getDeviceID().toString() + "&phoneno="
					+ "null"+"&version="+VersionCode);
			if (PhoneNo.equals("new")) {
				ObjSetOrget.setDeviceStatus(PhoneNo);
			} else {
				phoneNo.setText(PhoneNo);
				ObjSetOrget.setPhoneNo(phoneNo.getText().toString());
			}
		}

		subscribe = (Button) dialog_layout.findViewById(R.id.subscribebtn);
		subscribe.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The device ID is compared with the text "null", not with a null reference.
				if (ObjSetOrget.getDeviceID().equals("null")) {
					Toast.makeText(myApp, "Device ID is NULL, Please Contact Support", Toast.LENGTH_LONG).show();
				}else {
					try {
						// At least 10 characters are required; for example, a 9-digit entry sets
						// the field error and starts no task.
						if (TextUtils.isEmpty(phoneNo.getText())
								|| phoneNo.getText().length() < 10) {
							phoneNo.setError("Enter Correct No !");

						} else {
							ObjSetOrget.setPhoneNo(phoneNo.getText().toString());
							taskCode = 100;
							new LoadViewTask().execute();
						}
					}catch (Exception e){
					}
				}
			}
		});

		btn = (Button) dialog_layout.findViewById(R.id.btn_yes);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(phoneNo.getText())
						|| phoneNo.getText().length() < 10 || phoneNo.getText().toString().contains("java")) {
					phoneNo.setError("Enter Correct No !");

				} else {
					taskCode = 1;
					ObjSetOrget.setPhoneNo(phoneNo.getText().toString());
					new LoadViewTask().execute();
				}
			}
		});
		dialog_layout.show();

	}

	/**
	 * The mapping is inverted: a reply of "1" sets alert status "0", and any other reply,
	 * including an empty one, sets "1".
	 */
	void readSubcriptionStatus() {
		String SubscriptionStatus = objCon
				.makeConnection("Api_SubscriptionStatus.aspx?did="
						+ ObjSetOrget.getDeviceID());
		if (SubscriptionStatus.equals("1")) {
			ObjSetOrget.setAlertStatus("0");
		} else {
			ObjSetOrget.setAlertStatus("1");
		}

	}

	protected ProgressDialog dialog;

	private class LoadViewTask extends AsyncTask<Void, Integer, Void> {
		// Before running code in separate thread
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// Create a new progress dialog
			dialog = DialogUtility.getProgressDialog(myApp);
			// This dialog can't be canceled by pressing the back key
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);
			// Display the progress dialog
			if (dialog != null) {
				dialog.show();
			}
		}

		// The code to be executed in a background thread.
		@Override
		protected Void doInBackground(Void... params) {
			try {
				// The registration request is sent only if the earlier rid=read lookup stored
				// "new" as device status.
				if (taskCode == 1) {
					readSubcriptionStatus();
					if (ObjSetOrget.getDeviceStatus().equals("new")) {
						objCon
								.makeConnection("deviceRegister.aspx?"
										+ "rid=registration"
										+ "&did="
										+ ObjSetOrget.getDeviceID().toString()
										+ "&phoneno="
										+ ObjSetOrget.getPhoneNo()
										+"&version="+VersionCode);

					}}
				else if (taskCode == 100) {
					// Starts the plan screen from the background thread; the dialog itself is
					// closed later in onPostExecute.
					Intent i = new Intent(myApp, SubscriptionPlan.class);
					myApp.startActivity(i);

				}
				// Five waits of 300 ms (counter 0 through 4) give a pause of about 1.5 s,
				// publishing 25, 50, 75, 100 and 125.
				synchronized (this) {
					int counter = 0;
					while (counter <= 4) {
						this.wait(300);
						counter++;
						publishProgress(counter * 25);
					}
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return null;
		}

		// after executing the code in the thread
		@Override
		protected void onPostExecute(Void result) {

			// Only the registration path resets taskCode to 0; after a subscribe run it stays 100
			// until a button sets it again.
			if (taskCode == 1) {
				taskCode = 0;
				dialog_layout.dismiss();
			} else if (taskCode == 100) {
				dialog_layout.dismiss();
			}
			dialog.dismiss();

		}

	}

	/**
	 * Returns a 7-digit string from 1000000 to 9999999.
	 */
	private String phoneNumberGenerating() {
		Random rnd = new Random();
		int n = 1000000 + rnd.nextInt(9000000);
		String strI = String.valueOf(n);
		return strI;
	}

	/**
	 * Multiplies the server's number x by a random 7-digit y and appends y; for example, x=12 and
	 * y=1000000 give "12000000" + "1000000". A failed request or parse returns "", and a large
	 * product wraps around the long range without error.
	 */
	private String Encrypt(String mfdcNo) {
		String f = "";
		try {
			long x = Long
					.parseLong(objCon
							.makeConnection("authenticationApi.aspx?"
									+ "rid=registration" + "&did="
									+ ObjSetOrget.getDeviceID() + "&phoneno="
									+ ObjSetOrget.getPhoneNo() + "&filmName="
									+ mfdcNo));
			long y = Long.parseLong(phoneNumberGenerating());
			f = String.valueOf(x * y);
			f = f + String.valueOf(y);
		} catch (Exception e) {
		}
		return f;
	}

	/**
	 * Returns false for a null context or a missing service. On API 29+ it needs the active
	 * network to have cellular, Wi-Fi or Ethernet transport; older versions need NetworkInfo to be
	 * both connected and available.
	 */
	public static boolean checkInternetConnection(Context context) {
		if (context == null) {
			return false;
		} else {
			ConnectivityManager connectivity = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivity != null) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
					Network network = connectivity.getActiveNetwork();
					NetworkCapabilities nc = connectivity.getNetworkCapabilities(network);
					if (nc != null) {
						if (nc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
							return true;
						} else if (nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
							return true;
						} else if (nc.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
							return true;
						}
					}
				}else {
					try {
						NetworkInfo activeNetwork = connectivity.getActiveNetworkInfo();
						if (null != activeNetwork) {
							if (activeNetwork.isConnected() && activeNetwork.isAvailable()) {
								return true;
							}
						}

					} catch (Exception e) {

					}
				}
			}
			return false;
		}
	}
}
