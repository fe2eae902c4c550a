/*
 * Robolectric tests of the device-info dialog on NavigationMainActivity: sending an OTP to a phone
 * number, refusing a wrong or empty code, saving the phone number on the server after the right
 * code, and filling in the code from an SMS consent result. openDialog sets the device ID, opens
 * the dialog from the navigation item and keeps it, and the private helpers read, type into and
 * click views inside that dialog.
 */
package com.quavevio;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Device info and phone verification by OTP, with SMS consent. */
@RunWith(RobolectricTestRunner.class)
public class OtpTest {
	NavigationMainActivity home;
	Dialog dialog;

	@Before
	public void openDialog() throws Exception {
		Backend.start();
		// The device ID is set before the home screen is built, and the dialog's didText later
		// shows it.
		new SetAndGet().setDeviceID("OTPDEVICE1");
		home = Robolectric.buildActivity(NavigationMainActivity.class).setup().get();
		home.findViewById(R.id.showDeviceInfo_nav).performClick();
		// The latest dialog is the one the navigation click just opened; every helper below looks
		// up views in it.
		dialog = ShadowDialog.getLatestDialog();
	}

	@Test
	public void sendOtpThenVerifyUpdatesThePhone() {
		assertEquals("OTPDEVICE1", text(R.id.didText));
		type(R.id.MobileNoValue, "9876500001");
		click(R.id.SendOtp);
		// The OTP the server recorded for this device; null means no OTP was sent.
		String otp = Backend.server.otpOf("OTPDEVICE1");
		assertNotNull(otp);
		// Chooses a code that surely differs from the real one: a real "1000" gets "1001", and
		// anything else gets "1000".
		type(R.id.OtpValue, otp.equals("1000") ? "1001" : "1000");
		click(R.id.verify);
		assertTrue(text(R.id.errorText).startsWith("Sorry! Wrong Otp"));
		type(R.id.OtpValue, otp);
		click(R.id.verify);
		// The right code stores the number on the server and closes the dialog.
		assertEquals("9876500001", Backend.server.phoneOf("OTPDEVICE1"));
		assertFalse(dialog.isShowing());
	}

	@Test
	public void emptyFieldsAreRefused() {
		// Both fields are left blank, so each button must refuse with its own message.
		click(R.id.SendOtp);
		assertEquals("No Cannot Be Empty", text(R.id.errorText));
		click(R.id.verify);
		assertTrue(text(R.id.errorText).startsWith("OTP Cannot Be Empty"));
	}

	@Test
	public void smsConsentFillsTheOtp() {
		type(R.id.MobileNoValue, "9876500002");
		click(R.id.SendOtp);
		Intent sms = new Intent(SmsRetriever.SMS_RETRIEVED_ACTION);
		sms.putExtra(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.SUCCESS));
		// The broadcast carries a success status and a consent intent, as Play services sends one
		// after an SMS arrives.
		sms.putExtra(SmsRetriever.EXTRA_CONSENT_INTENT, new Intent("consent"));
		shadowOf(home.getApplication()).grantPermissions(SmsRetriever.SEND_PERMISSION); // Play services holds it
		home.sendBroadcast(sms);
		Backend.idle();
		ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
		// The app starts the consent intent for a result under REQ_USER_CONSENT.
		assertEquals(SetAndGet.REQ_USER_CONSENT, request.requestCode);
		shadowOf(home).receiveResult(request.intent, Activity.RESULT_OK,
				new Intent().putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, "Your OTP is 4321, valid 10 min"));
		// The app takes the four digits out of the message text and puts them in the OTP field.
		assertEquals("4321", text(R.id.OtpValue));
	}

	private String text(int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	private void type(int id, String value) {
		((TextView) dialog.findViewById(id)).setText(value);
	}

	private void click(int id) {
		// performClick runs synchronously; Backend.idle then lets the server reply and the posted
		// UI work land before the caller asserts.
		dialog.findViewById(id).performClick();
		Backend.idle();
	}
}
