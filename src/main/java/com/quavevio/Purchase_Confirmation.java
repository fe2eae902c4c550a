/*
 * Shows a purchase confirmation dialog that the user cannot cancel with the back button. It is
 * pre-filled with the stored phone number and device ID and counts the characters of the message
 * as it is typed. Pressing OK saves the entered phone number and message, builds a key through
 * Encrypt, stores a registration URL on SetAndGet and opens Browser. SendSms later sends the saved
 * phone number and message to an SMS endpoint. LoadViewTask shows a progress dialog, waits, and
 * repeats the same key-and-redirect step when taskCode is 1.
 */
package com.quavevio;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.security.SecureRandom;

public class Purchase_Confirmation {
	private String msgText = "";
	private String phoneNoText = "";
	private String did = "";
	private EditText msg;
	private String TextBody = "";
	private TextView textCount;
	private Activity myApp;
	/**
	 * Decides whether LoadViewTask's onPostExecute builds the key and opens Browser, which happens
	 * only when the value is 1.
	 */
	private int taskCode = 0;
	static ProgressDialog dialogProgress;
	protected ProgressDialog dialog;
	UrlReq objCon = new UrlReq();
	SetAndGet ObjSetOrget = new SetAndGet();
	final String VersionCode = "4.6";
	public ProgressBar progressBar;

	public void showDialog(Activity activity) {

		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// With cancelable set to false, the back button and outside touches do not close the
		// dialog, so only OK or Cancel can dismiss it.
		dialog.setCancelable(false);
		dialog.setContentView(R.layout.purchase_confirmation);
		myApp = activity;
		Button okButton = (Button) dialog.findViewById(R.id.mydevice_ok);
		Button Cancel = (Button) dialog.findViewById(R.id.Cancel);
		final EditText phoneNo = (EditText) dialog.findViewById(R.id.editText1);
		msg = (EditText) dialog.findViewById(R.id.msg_input);
		final TextView deviceId = (TextView) dialog.findViewById(R.id.textView7);
		textCount = (TextView) dialog.findViewById(R.id.textCount);

		msg.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Shows the total length of the message after each edit, not the number of
				// characters just added.
				textCount.setText(String.valueOf(s.length()));
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		phoneNo.setText(ObjSetOrget.getPhoneNo());
		deviceId.setText(ObjSetOrget.getDeviceID());

		okButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Saved to fields so SendSms can use them later. The URL below still uses the
				// stored phone number, not this edited value.
				phoneNoText = phoneNo.getText().toString();
				TextBody = msg.getText().toString();
				String key = null;
				key = Encrypt(ObjSetOrget.getorderFilmName());
				ObjSetOrget.setcommontempUrl("https://theater-portal.example/api.aspx?rid=onlinedeviceRegistration&did="
						+ ObjSetOrget.getDeviceID()
						+ "&phoneno="
						+ ObjSetOrget.getPhoneNo()
						+ "&approvemode=Online&filmname="
						+ ObjSetOrget.getorderFilmName()
						+ "&key="
						+ key);
				Intent intent = new Intent(myApp, Browser.class);
				myApp.startActivity(intent);
				// The dialog is dismissed after Browser is started, so the confirmation stays on
				// screen until the activity has been launched.
				dialog.dismiss();
			}
		});

		Cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	public void SendSms() {
		
	  String	smsUrl="https://rdemo.mediaalertbox.in/sendsms/bulksms.php?username=YOUR_SMS_USERNAME" + "&password="
				+ "YOUR_SMS_PASSWORD" + "&type=" + "TEXT" + "&mobile="
				+ phoneNoText + "&sender=" + "YOUR_SENDER_ID" + "&message="
				+ TextBody + "";
		
		
		// Uses the phone number and message last saved by the OK handler.
		objCon.makeConnection_fulllink(smsUrl);
		
	}

	/**
	 * Multiplies the server's numeric reply by a random seven-digit number and appends that
	 * number. A reply of 12 and a random 1000000 give 12000000 followed by 1000000, so the result
	 * is "120000001000000". Any failure, such as a network error or a non-numeric reply, is
	 * caught, and the method returns whatever firstPart held at that moment. A reply above about
	 * 9.2e11 overflows the long product without an error.
	 */
	String Encrypt(String filmName) {

		String newAuthValue = "";
		String firstPart = "";
		String secondPart = "";
		try {
			String callAuth = objCon.makeConnection("authenticationApi.aspx?rid=registration&did=" + ObjSetOrget.getDeviceID() + "&phoneno=" + ObjSetOrget.getPhoneNo() + "&filmName=" + filmName);

			Long first = Long.parseLong(callAuth);
			secondPart = phoneNumberGenerating();
			Long second = Long.parseLong(secondPart);
			firstPart = String.valueOf(first * second);
			firstPart = firstPart + String.valueOf(second);

		} catch (Exception exc) {
		}
		return firstPart;

	}

	private String phoneNumberGenerating() {
		String phoneNoProvider = "";
		SecureRandom r = new SecureRandom();

		// nextInt(9000000) gives 0 to 8999999, so the result always falls between 1000000 and
		// 9999999 and always has seven digits.
		int i1 = r.nextInt(9000000) + 1000000;
		phoneNoProvider = String.valueOf(i1);

		return phoneNoProvider;
	}

	private class LoadViewTask extends AsyncTask<Void, Integer, Void> {

		// Before running code in separate thread
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// The dialog is made non-cancelable so the user cannot close it while the task is
			// still waiting.
			dialogProgress = DialogUtility.getProgressDialog(myApp);
			dialogProgress.setCanceledOnTouchOutside(false);
			dialogProgress.setCancelable(false);

			if (dialogProgress.isShowing())
				dialogProgress.dismiss();

			if (dialogProgress != null)
				dialogProgress.show();
		}

		// The code to be executed in a background thread.
		@Override
		protected Void doInBackground(Void... params) {
			/*
			 * Delays the thread execution five times, 100 milliseconds each,
			 * and updates the current progress.
			 */
			try {
				// wait() needs the lock on this object, and without the synchronized block it
				// would throw IllegalMonitorStateException.
				synchronized (this) {
					for (int i = 0; i <= 4; i++) {
						wait(100);

						// Update the progress bar
						publishProgress((i + 1) * 25);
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
			// close the progress dialog
			if (taskCode == 1) {

				// Reset before the redirect, so a later run of the task skips it unless taskCode
				// is set to 1 again.
				taskCode = 0;
				String key = Encrypt(ObjSetOrget.getorderFilmName());
				ObjSetOrget.setcommontempUrl("https://theater-portal.example/api.aspx?rid=onlinedeviceRegistration&did=" + ObjSetOrget.getDeviceID() + "&phoneno=" + ObjSetOrget.getPhoneNo() + "&approvemode=Online&filmname=" + ObjSetOrget.getorderFilmName() + "&key=" + key);

				Intent intent = new Intent(myApp, Browser.class);
				myApp.startActivity(intent);
			}
			// The progress dialog is dismissed whether or not the redirect ran.
			dialogProgress.dismiss();
		}
	}
}
