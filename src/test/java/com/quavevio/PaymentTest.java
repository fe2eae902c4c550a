/*
 * Robolectric tests of paying: buying a film, booking a premiere with a chosen quality, and
 * picking a subscription plan, each followed through the order the server records, plus server
 * failures, retries, checksum checks and order-ID prefixes. PaidGateway shadows the Paytm SDK in
 * the tests that name it: it checks the order's checksum with the backend, posts the signed result
 * to the order's callback, then answers the app. Without it the SDK's own behaviour gives
 * TXN_FAILURE. setUp gives each test a new device ID as ANDROID_ID, builds WelcomeActivity and the
 * home screen, and next() walks the chain of started activities.
 */
package com.quavevio;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Buy a film, book a premiere, subscribe; then the checksum and order-prefix rules. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {
	SetAndGet app = new SetAndGet();
	String did;

	/**
	 * Test-only gateway that pays: it checks the order's checksum, posts the signed result to the
	 * order's CALLBACK_URL (the backend's VerifyChecksum) and answers the app, as the real gateway would.
	 */
	@Implements(PaytmPGService.class)
	public static class PaidGateway {
		/**
		 * Static because Robolectric creates the shadow instances itself. initialize stores the
		 * order here for startPaymentTransaction and for the checksum test to read.
		 */
		static Map<String, String> order;

		@Implementation
		protected void initialize(PaytmOrder o, Object certificate) {
			order = o.getRequestParamMap();
		}

		@Implementation
		protected void startPaymentTransaction(Context c, boolean h, boolean s, PaytmPaymentTransactionCallback cb) throws Exception {
			// The status depends on whether the backend accepts the order's checksum ("Y").
			String status = verify(order).equals("Y") ? "TXN_SUCCESS" : "TXN_FAILURE";
			Map<String, String> result = new HashMap<>();
			result.put("ORDERID", order.get("ORDER_ID"));
			result.put("STATUS", status);
			// The result is signed by the backend's GenerateChecksum, at the base URL read from
			// the quavevio.checksum system property.
			result.put("CHECKSUMHASH", post(System.getProperty("quavevio.checksum") + "GenerateChecksum.aspx", result).getString("CHECKSUMHASH"));
			// Posted to the order's callback before the app hears back, so the server holds the
			// outcome by the time the app's callback runs.
			post(order.get("CALLBACK_URL"), result);
			Bundle b = new Bundle();
			b.putString("STATUS", status);
			b.putString("ORDERID", order.get("ORDER_ID"));
			// The transaction ID is the order ID with a "T" in front, e.g. "TPG1".
			b.putString("TXNID", "T" + order.get("ORDER_ID"));
			b.putString("RESPMSG", "Txn Success");
			b.putString("MID", order.get("MID"));
			b.putString("TXNAMOUNT", order.get("TXN_AMOUNT"));
			cb.onTransactionResponse(b);
		}

		static String verify(Map<String, String> fields) throws Exception {
			return post(System.getProperty("quavevio.checksum") + "VerifyChecksum.aspx", fields).getString("IS_CHECKSUM_VALID");
		}

		/** The gateway's own HTTP client (not the app's MyConnection). */
		static JSONObject post(String url, Map<String, String> fields) throws Exception {
			// With doOutput set, writing the body makes HttpURLConnection send a POST; the reply
			// is parsed as JSON.
			HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
			c.setDoOutput(true);
			c.getOutputStream().write(form(fields).getBytes("UTF-8"));
			return new JSONObject(new String(c.getInputStream().readAllBytes(), "UTF-8"));
		}

		static String form(Map<String, String> fields) throws Exception {
			StringBuilder b = new StringBuilder();
			for (Map.Entry<String, String> e : fields.entrySet())
				if (e.getValue() != null) b.append(b.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
			return b.toString();
		}
	}

	@Before
	public void setUp() throws Exception {
		Backend.start();
		// nanoTime makes a new device ID for each test, so orders and payments from other tests
		// never match it.
		did = "PAY" + System.nanoTime();
		// Mrp is cleared for every test; the premiere tests set their own price.
		app.setMrp("");
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, did);
		Robolectric.buildActivity(WelcomeActivity.class).setup(); // local data, as at every start
		home();
	}

	/** The home screen (it reads the device ID); its status dialog is closed. */
	static NavigationMainActivity home() {
		NavigationMainActivity n = Robolectric.buildActivity(NavigationMainActivity.class).setup().get();
		Backend.idle();
		Dialog d = ShadowDialog.getLatestDialog();
		// Any status dialog is closed so that later clicks reach the screen.
		if (d != null) d.dismiss();
		return n;
	}

	ProductView page(String premiere, String name) {
		app.setPremiere(premiere);
		app.setorderFilmName(name);
		ProductView p = Robolectric.buildActivity(ProductView.class).setup().get();
		Backend.idle();
		return p;
	}

	/** Builds the activity that {@code from} started last. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T next(Activity from) throws Exception {
		Intent i = shadowOf(from).getNextStartedActivity();
		// Each call consumes one started intent, so next(next(p)) builds the activity p started,
		// then the one that activity started.
		T a = Robolectric.buildActivity((Class<T>) Class.forName(i.getComponent().getClassName()), i).setup().get();
		Backend.idle();
		return a;
	}

	static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** BUY NOW on a film page: order, checksum, gateway, result page (the paid one is 49). */
	PaymentStatus buyRiverSong() throws Exception {
		ProductView p = page("0", "River Song");
		assertEquals("BUY NOW", text(p, R.id.player));
		p.findViewById(R.id.player).performClick();
		Backend.idle();
		// ProductView starts the gateway screen, and that screen starts PaymentStatus.
		PaymentStatus s = next(next(p));
		assertEquals("49", text(s, R.id.amount_txt));
		return s;
	}

	@Test
	public void buyFilmAnswersUnpaid() throws Exception {
		PaymentStatus s = buyRiverSong();
		assertEquals("TXN_FAILURE", text(s, R.id.txnStatus_txt));
		// Order lines read orderId|device|film|pcode|amount|status; River Song has an empty pcode.
		assertTrue(Backend.server.orders().contains(text(s, R.id.orderid_txt) + "|" + did + "|River Song||49|unpaid"));
		assertEquals("BUY NOW", text(page("0", "River Song"), R.id.player));
	}

	@Test
	@Config(shadows = PaidGateway.class, instrumentedPackages = "com.paytm.pgsdk")
	public void paidFilmPlaysAndIsInMyMovies() throws Exception {
		PaymentStatus s = buyRiverSong();
		assertEquals("TXN_SUCCESS", text(s, R.id.txnStatus_txt));
		s.findViewById(R.id.home_btn).performClick();
		assertEquals(NavigationMainActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
		// home() builds a fresh home screen, whose My Movies list must now start with the paid
		// film.
		RecyclerView myMovies = home().findViewById(R.id.recycler_view_main_activity2);
		assertEquals("River Song", text(myMovies.findViewHolderForAdapterPosition(0).itemView, R.id.filmName));
		assertEquals("PLAY", text(page("0", "River Song"), R.id.player));
	}

	@Test
	public void premiereBookingSendsTheChosenQuality() throws Exception {
		app.setTemp_pcode("P101");
		app.setMrp("99");
		ProductView p = page("1", "Loktak Premiere");
		assertEquals("Book NOW", text(p, R.id.player));
		p.findViewById(R.id.player).performClick();
		Dialog quality = ShadowDialog.getLatestDialog();
		// The HD radio button is chosen before proceeding; the amount of 60 and the pcode suffix
		// _1 below are what this choice yields with Mrp 99.
		quality.findViewById(R.id.radioHD).performClick();
		quality.findViewById(R.id.proceed).performClick();
		Backend.idle();
		My_Payment_Info info = next(p);
		assertEquals("60", text(info, R.id.amount_txt));
		assertTrue(Backend.server.orders().contains(text(info, R.id.orderid_txt) + "|" + did + "|Loktak Premiere|P101_1|60|unpaid"));
		info.findViewById(R.id.pay_btn).performClick();
		// The pay button passes the same amount on to the gateway intent.
		assertEquals("60", shadowOf(info).getNextStartedActivity().getStringExtra("TXN_AMOUNT"));
	}

	@Test
	public void subscriptionPlanReachesThePaymentPage() throws Exception {
		SubscriptionPlan plan = Robolectric.buildActivity(SubscriptionPlan.class).setup().get();
		Backend.idle();
		// A new device has no subscription, so validity reads Expired.
		assertEquals("Expired", text(plan, R.id.sub_validity));
		plan.findViewById(R.id.basic_plan_name7).performClick();
		Backend.idle();
		My_Payment_Info info = next(plan);
		String order = text(info, R.id.orderid_txt);
		assertTrue(order.startsWith("BSUB"));
		assertEquals("Basic Plan", text(info, R.id.item_txt));
		assertEquals("199", text(info, R.id.amount_txt));
		// The basic plan is ordered as "Subscription" with pcode 5652 and amount 199.
		assertTrue(Backend.server.orders().contains(order + "|" + did + "|Subscription|5652|199|unpaid"));
	}

	/** The plan screen with the server down or its reply broken off: three tries, then the busy message; a plan picked on the task's own thread says so too. */
	@Test
	public void planScreenSaysBusyWhenTheServerFails() throws Exception {
		// With the server down, the busy toast appears during setup.
		Backend.down();
		SubscriptionPlan plan = Robolectric.buildActivity(SubscriptionPlan.class).setup().get();
		assertEquals("Server Busy, Try Again", ShadowToast.getTextOfLatestToast());

		ShadowToast.reset();
		// cutReplies breaks the replies off; the socket is closed in finally so it is released
		// even if setup throws.
		ServerSocket cut = Backend.cutReplies();
		try {
			Robolectric.buildActivity(SubscriptionPlan.class).setup();
		} finally {
			cut.close();
		}
		assertEquals("Server Busy, Try Again", ShadowToast.getTextOfLatestToast());

		ShadowToast.reset();
		ExecutorService worker = Executors.newSingleThreadExecutor();
		// The click's AsyncTask runs on a real worker thread. shutdown plus awaitTermination waits
		// for it, and Backend.idle runs what it posted to the main looper.
		ShadowPausedAsyncTask.overrideExecutor(worker);
		plan.findViewById(R.id.basic_plan_name7).performClick();
		worker.shutdown();
		assertTrue(worker.awaitTermination(30, TimeUnit.SECONDS));
		Backend.idle();
		assertEquals("Server Busy, Try Again", ShadowToast.getTextOfLatestToast());
	}

	/** A payment the server keeps answering busy is sent three times, then the payment page opens as before. */
	@Test
	public void busyPaymentIsSentThreeTimes() throws Exception {
		SubscriptionPlan plan = Robolectric.buildActivity(SubscriptionPlan.class).setup().get();
		int[] sent = {0};
		// Only api_newpayment requests are intercepted and counted; all other URLs still reach the
		// real connection.
		plan.objCon = new UrlReq() {
			@Override
			public String makeConnection(String getUrl) {
				if (!getUrl.startsWith("api_newpayment")) return super.makeConnection(getUrl);
				sent[0]++;
				return "busy";
			}
		};
		plan.findViewById(R.id.basic_plan_name7).performClick();
		// Exactly three sends, after which the payment page opens anyway.
		assertEquals(3, sent[0]);
		assertEquals(My_Payment_Info.class.getName(), shadowOf(plan).getNextStartedActivity().getComponent().getClassName());
	}

	/** The checksum CallPaytmGateway gets for its order verifies; changed, the order does not. */
	@Test
	@Config(shadows = PaidGateway.class, instrumentedPackages = "com.paytm.pgsdk")
	public void checksumVerifiesOnlyTheUnchangedOrder() throws Exception {
		Intent i = new Intent().putExtra("ORDER_ID", "PG1").putExtra("CUST_ID", did).putExtra("TXN_AMOUNT", "49");
		Robolectric.buildActivity(CallPaytmGateway.class, i).setup();
		// A copy, so changing the amount leaves the captured order untouched.
		Map<String, String> order = new HashMap<>(PaidGateway.order);
		assertEquals("Y", PaidGateway.verify(order));
		order.put("TXN_AMOUNT", "1");
		// Changing TXN_AMOUNT from 49 to 1 makes the same checksum fail.
		assertEquals("N", PaidGateway.verify(order));
	}

	/** PGL (a premiere) goes the mobile-theater way at ProductView; TSUB the trio way at SubscriptionPlan. */
	@Test
	public void orderPrefixPicksThePath() throws Exception {
		app.setTemp_pcode("P102");
		app.setMrp("49");
		ProductView p = page("1", "Evening Show");
		// RedirectToPay is called directly, skipping the button and dialog.
		p.RedirectToPay();
		CallPaytmGateway g = next(p);
		assertTrue(g.ORDER_ID.startsWith("PGL"));
		assertTrue(Backend.server.orders().contains(g.ORDER_ID + "|" + did + "|Evening Show|P102|49|unpaid"));

		SubscriptionPlan plan = Robolectric.buildActivity(SubscriptionPlan.class).setup().get();
		plan.findViewById(R.id.trio_plan_nam7).performClick();
		My_Payment_Info info = next(plan);
		assertEquals("Trio Plan", text(info, R.id.item_txt));
		// The trio plan is ordered under the same pcode 5652, but at 499.
		assertTrue(Backend.server.orders().contains(text(info, R.id.orderid_txt) + "|" + did + "|Subscription|5652|499|unpaid"));
	}
}
