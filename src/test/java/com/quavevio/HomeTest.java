/*
 * Runs the start-up path (SplashScreen, then WelcomeActivity, then NavigationMainActivity) under
 * Robolectric against the BackendServer from Backend.start(). It checks what each step shows when
 * the backend is current, outdated, in maintenance or unreachable, and how the home screen's rows,
 * registration, local sync and background tasks behave. setUp gives each test a device ID of
 * HOMEDEVICE plus a counter and clears the stored alert and device status. splash() and home()
 * drive the first screens, while db() opens the app's SQLite file so tests can seed or read its
 * tables directly. Tests that swap the backend URL or the AsyncTask executor rely on
 * Backend.start(), in setUp or in a finally block, to set them back.
 */
package com.quavevio;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

import backend.BackendServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Start, home screen, device registration and subscription status. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	/**
	 * Incremented in each setUp to build that test's device ID.
	 */
	static int run;
	SetAndGet app = new SetAndGet();
	String did;

	@Before
	public void setUp() throws Exception {
		Backend.start();
		did = "HOMEDEVICE" + (++run);
		// The app takes ANDROID_ID as its device ID, as startReachesHomeScreen shows by reading it
		// back from the home screen.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, did);
		app.setAlertStatus("");
		app.setDeviceStatus("");
	}

	/** Starts SplashScreen and answers the activity it starts, or null. */
	static Intent splash() {
		Activity s = Robolectric.buildActivity(SplashScreen.class).setup().get();
		Backend.idle();
		// Null when SplashScreen stops on a dialog instead of moving on.
		return shadowOf(s).getNextStartedActivity();
	}

	/** WelcomeActivity (local data, then the intro of a first launch, skipped) and the home screen. */
	static NavigationMainActivity home() {
		WelcomeActivity w = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// Skipping the intro makes WelcomeActivity start the home screen, whose intent is checked
		// and then used to build it.
		w.findViewById(R.id.btn_skip).performClick();
		Intent i = shadowOf(w).getNextStartedActivity();
		assertEquals(NavigationMainActivity.class.getName(), i.getComponent().getClassName());
		NavigationMainActivity n = Robolectric.buildActivity(NavigationMainActivity.class, i).setup().get();
		Backend.idle();
		return n;
	}

	static String dialogMessage() {
		// Reads the latest dialog's android.R.id.message, the view where an AlertDialog shows its
		// message.
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
	}

	static long progressDialogsShowing() {
		// Only dialogs still showing are counted; ones that were shown and dismissed are not.
		return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof ProgressDialog && d.isShowing()).count();
	}

	static SQLiteDatabase db() {
		// Opens the same database file the app uses, so rows written here are seen by the
		// activities built afterwards.
		return RuntimeEnvironment.getApplication().openOrCreateDatabase("mfdc.db", Context.MODE_PRIVATE, null);
	}

	@Test
	public void startReachesHomeScreen() {
		Intent i = splash();
		assertEquals(WelcomeActivity.class.getName(), i.getComponent().getClassName());
		NavigationMainActivity n = home();
		// textView7 on the home screen shows the device ID.
		assertEquals(did, ((TextView) n.findViewById(R.id.textView7)).getText().toString());
	}

	@Test
	public void updateAndMaintenanceStopTheStart() throws Exception {
		// An installed versionCode lower than the one the backend serves makes SplashScreen stop
		// on the update dialog.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionCode = 29;
		assertNull(splash());
		assertEquals("New Version is available", dialogMessage());

		Path data = Files.createTempDirectory("store").resolve("store.txt");
		// Switches the app entry's last field from off to on in a copy of the data; served by a
		// second server, this makes the splash show the maintenance message.
		Files.writeString(data, Files.readString(Paths.get("stubs/server/data/store.txt")).replace("app|30|off", "app|30|on"));
		BackendServer maintenance = new BackendServer(data);
		System.setProperty("quavevio.backend", maintenance.start());
		try {
			assertNull(splash());
			assertEquals("Server Under Maintenance", dialogMessage());
		} finally {
			maintenance.stop();
			// Points the app back at the shared server and restores the inline AsyncTask executor.
			Backend.start();
		}
	}

	@Test
	public void noConnectionSaysNoInternetAndFinishes() {
		ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
		// Empty capabilities on the active network make the app see no internet. The toast and
		// finish happen during setup, so no idling is needed.
		shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), ShadowNetworkCapabilities.newInstance());
		Activity s = Robolectric.buildActivity(SplashScreen.class).setup().get();
		assertEquals("No Internet!", ShadowToast.getTextOfLatestToast());
		assertTrue(s.isFinishing());
	}

	@Test
	public void startWithTheServerDownSaysBusy() {
		Backend.down();
		assertNull(splash());
		assertEquals("Server Busy, Try Again", dialogMessage());
	}

	@Test
	public void homeRowsShowTheFreeCatalogue() {
		NavigationMainActivity n = home();
		RecyclerView latest = n.findViewById(R.id.recycler_view_main_activity);
		assertEquals(6, latest.getAdapter().getItemCount());
		TextView first = latest.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.filmName);
		// Lantern Street is first in a row of 6.
		assertEquals("Lantern Street", first.getText().toString()); // 112-114 are in the plans only
		assertEquals(2, ((RecyclerView) n.findViewById(R.id.recycler_view_main_activity_horror)).getAdapter().getItemCount());
		assertEquals(5, ((ViewPager) n.findViewById(R.id.pager)).getAdapter().getCount());
	}

	@Test
	public void rowButtonRegistersAndStatusDialogOpens() {
		NavigationMainActivity n = home();
		// The home screen opens with the status dialog, which offers a subscribe button; it is
		// dismissed so the row button can be used.
		Dialog status = ShadowDialog.getLatestDialog();
		assertTrue(status.isShowing());
		assertNotNull(status.findViewById(R.id.subscribebtn));
		status.dismiss();

		TextView phone = n.findViewById(R.id.editText1);
		// With an empty phone field, the button sets an error on the field and the server records
		// no phone for this device.
		phone.setText("");
		n.findViewById(R.id.btnOnlineStore).performClick();
		assertEquals("Phone No/Device ID Cannot Empty!", phone.getError().toString());
		assertNull(Backend.server.phoneOf(did));

		// A filled number is sent and stored against the device, and the list screen opens.
		phone.setText("9876543210");
		n.findViewById(R.id.btnOnlineStore).performClick();
		Backend.idle();
		assertEquals("9876543210", Backend.server.phoneOf(did));
		assertEquals(MainEndlessRecycle.class.getName(), shadowOf(n).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void drawerWebPagesGoOverHttps() {
		NavigationMainActivity n = home();
		// Selecting LogOut stores the page URL it opens; it is passed as the assertion message so
		// a failure shows the scheme.
		n.onNavigationItemSelected(n.navigationView.getMenu().findItem(R.id.LogOut));
		assertTrue(app.getcommontempUrl(), app.getcommontempUrl().startsWith("https://"));
	}

	@Test
	public void inactiveDeviceGetsTheExitDialog() {
		// The server's data marks this ID inactive, and the home screen's exit dialog names it.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "BLOCKEDDEVICE1");
		home();
		assertTrue(dialogMessage().startsWith("Your Device:- BLOCKEDDEVICE1 is Not Active"));
	}

	@Test
	public void syncFetchesOnlyItemsNewerThanTheHighestAid() {
		// The table is created by hand with a single row at aid 110. DbTools.myApp is set first
		// because DbTools is used here outside any activity.
		DbTools.myApp = RuntimeEnvironment.getApplication();
		new DbTools().createTable("ID INTEGER PRIMARY KEY AUTOINCREMENT,aid INTEGER,p_image TEXT,p_name TEXT,price TEXT,quality TEXT,upload_date TEXT,Description TEXT,Category TEXT,Subscription TEXT,HitPoint TEXT", "tblStoreItems");
		ContentValues v = new ContentValues();
		v.put("aid", 110);
		v.put("p_name", "Kept");
		db().insert("tblStoreItems", null, v);
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		Cursor c = db().rawQuery("Select aid from tblStoreItems Order By aid", null);
		// Sorted by aid, position 1 holds the first fetched item, 111: nothing at or below 110 was
		// fetched again.
		assertEquals(5, c.getCount()); // 110 and the four newer items
		c.moveToPosition(1);
		assertEquals(111, c.getInt(0));
	}

	@Test
	public void secondStartKeepsTheDeviceId() {
		// The first start, with its intro skipped, stores this test's device ID.
		Robolectric.buildActivity(WelcomeActivity.class).setup().get().findViewById(R.id.btn_skip).performClick();
		// Changing ANDROID_ID before the second start shows the stored ID wins over the current
		// one.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "OTHERDEVICE");
		WelcomeActivity second = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		assertNull(second.findViewById(R.id.btn_skip)); // no intro: straight on to the home screen
		assertEquals(NavigationMainActivity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
		Cursor c = db().rawQuery("Select DID from tblMyDID", null);
		assertEquals(1, c.getCount());
		c.moveToFirst();
		assertEquals(did, c.getString(0));
	}

	/** Two quick taps on a premiere row's Book start two tasks; each closes its own progress dialog. */
	@Test
	public void quickSecondTapLeavesNoProgressDialogOpen() {
		View book = ((RecyclerView) home().findViewById(R.id.recycler_view_Premiere)).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.buyBtn);
		// Both taps come before any idling, so both tasks start before either one's result is
		// delivered.
		book.performClick();
		book.performClick();
		Backend.idle();
		assertEquals(0, progressDialogsShowing());
	}

	/** A row button tapped while the refresh runs in the background: the premiere row and the list both come, and no dialog stays open. */
	@Test
	public void rowButtonDuringTheRefreshKeepsBothResults() throws Exception {
		Backend.http("deviceRegister.aspx?rid=registration&did=" + did + "&phoneno=9876543210", null); // both fields filled: only the refresh task starts
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		List<Runnable> later = new ArrayList<>();
		// AsyncTask runnables are now queued instead of run, so the test decides when each
		// background part runs.
		ShadowPausedAsyncTask.overrideExecutor(later::add);
		NavigationMainActivity n = Robolectric.buildActivity(NavigationMainActivity.class).setup().get();
		later.remove(0).run(); // the refresh's background part; its result waits for the UI thread
		n.findViewById(R.id.btnOnlineStore).performClick();
		// The click's task runs between the refresh's background part and the delivery of its
		// result, so the two overlap.
		later.remove(0).run();
		Backend.idle();
		assertEquals(MainEndlessRecycle.class.getName(), shadowOf(n).getNextStartedActivity().getComponent().getClassName());
		// The premiere row still receives its adapter even though the button's task came in
		// between.
		assertNotNull("premiere row", ((RecyclerView) n.findViewById(R.id.recycler_view_Premiere)).getAdapter());
		assertEquals(0, progressDialogsShowing());
	}

	/** With the backend gone every call answers "busy": the refresh gives up and closes its dialog. */
	@Test
	public void refreshEndsWhenTheBackendIsGone() throws Exception {
		// The first start runs with the backend up, so the local tables are filled before it goes
		// away.
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		Backend.down();
		Robolectric.buildActivity(NavigationMainActivity.class).setup();
		Backend.idle();
		// MainActivity.dialog is the static dialog the refresh shows; after the failed calls it
		// must be closed.
		assertFalse(MainActivity.dialog.isShowing());
	}

	/** The backend goes away after the home screen has loaded: PLAY NOW on a booked premiere says so and opens no player. */
	@Test
	public void myPremiereWithTheBackendGoneOpensNoPlayer() throws Exception {
		// A separate server with the same data, so it can be stopped without affecting the shared
		// one.
		BackendServer gone = new BackendServer(Paths.get("stubs/server/data/store.txt"));
		String live = Backend.url;
		// Backend.url is switched too, so pay() goes to this server.
		System.setProperty("quavevio.backend", Backend.url = gone.start());
		try {
			Backend.pay("1", "rid=mobiletheater&filmname=Loktak Premiere&pcode=P101&rate=99&did=" + did);
			NavigationMainActivity n = home();
			// Stopped after the home screen has loaded, so only the PLAY NOW tap meets a dead
			// backend.
			gone.stop();
			((RecyclerView) n.findViewById(R.id.recycler_view_MyPremiere)).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.buyBtn).performClick();
			Backend.idle();
			assertNull(shadowOf(n).getNextStartedActivity());
			assertEquals("Server Busy, Try Again", dialogMessage());
		} finally {
			// The URL is restored before start(), which then writes it back into the settings.
			Backend.url = live;
			Backend.start();
		}
	}

	/** A paid film named with an ampersand in "my movies": cast reaches ChromeCast, and BUY fetches its key off the UI thread. */
	@Test
	public void myMovieRowCastsANameWithAnAmpersandAndBuysOffTheUiThread() throws Throwable {
		Backend.pay("0", "rid=onlinedeviceRegistration&did=" + did + "&filmname=Tom%20%26%20Jerry");
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		ContentValues v = new ContentValues();
		v.put("p_image", "tom.jpg");
		v.put("p_name", "Tom & Jerry");
		// The film is written straight into the my-movies table before the home screen reads it.
		db().insert("tblmyMovie", null, v);
		NavigationMainActivity n = Robolectric.buildActivity(NavigationMainActivity.class).setup().get();
		Backend.idle();
		View row = ((RecyclerView) n.findViewById(R.id.recycler_view_main_activity2)).findViewHolderForAdapterPosition(0).itemView;
		BrowseTest.pick(BrowseTest.popup(row.findViewById(R.id.menu_item_raw)), 2); // cast
		assertEquals(ChromeCast.class.getName(), shadowOf(n).getNextStartedActivity().getComponent().getClassName());
		ExecutorService worker = Executors.newSingleThreadExecutor();
		// A single-thread executor runs the background parts off the calling thread, in the order
		// they are submitted.
		ShadowPausedAsyncTask.overrideExecutor(worker);
		assertEquals(List.of(), Backend.requestsOnUiThread(() -> {
			row.findViewById(R.id.buyBtn).performClick();
			// The empty task queues behind the buy task on the single worker, so waiting on it
			// means the buy task's background part has finished.
			worker.submit(() -> { }).get();
		}));
		worker.shutdown();
		// The name is form-encoded, with spaces as '+' and '&' as %26, followed by the fetched
		// key.
		assertTrue(app.getcommontempUrl(), app.getcommontempUrl().contains("&filmname=Tom+%26+Jerry&key="));
	}

	/** Leaving the home screen stops its banner's timer. */
	@Test
	public void closedHomeScreenStopsItsBannerTimer() throws Exception {
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		// Threads alive before the home screen opens, so any timer found later is one the home
		// screen started.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		ActivityController<NavigationMainActivity> home = Robolectric.buildActivity(NavigationMainActivity.class).setup();
		// java.util.Timer names its threads "Timer-" plus a number.
		List<Thread> timers = Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-") && !before.contains(t)).collect(Collectors.toList());
		assertFalse(timers.isEmpty());
		home.pause().stop().destroy();
		// Each timer thread gets up to a second to end after destroy.
		for (Thread t : timers) t.join(1000);
		assertEquals(List.of(), timers.stream().filter(Thread::isAlive).collect(Collectors.toList()));
	}
}
