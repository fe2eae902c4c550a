/*
 * Drives the app's browsing screens under Robolectric against the BackendServer that
 * Backend.start() runs, checking what each screen shows and which activity, dialog, toast or
 * request follows a user action. Before each test, setUp points the app at that server, gives the
 * device an ID equal to the test method's name, and runs WelcomeActivity so the local tables are
 * filled before any screen opens. The static helpers (list, next, row, popup, pick, after5s) build
 * activities, advance the paused main looper and read rows back. Many of them idle after each
 * step, because posted results only reach the views when the main looper runs. Tests that pay,
 * edit the data or take the backend down go through Backend, and the next setUp's start() sets the
 * URL back.
 */
package com.quavevio;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.time.LocalDate;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Category list, film page, premieres, channels, web pages, support and share, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {
	/**
	 * Supplies the running method's name, which setUp stores as ANDROID_ID. Backend.server is
	 * static and created only once, so this keeps what one test registers or pays for tied to that
	 * test's device.
	 */
	@Rule public TestName test = new TestName();
	/**
	 * Presets and reads the app's stored settings around each action; activities see values
	 * written through any instance, which list() relies on.
	 */
	SetAndGet app = new SetAndGet();

	/** A fresh start on a device of its own (named after the test): the first-start sync fills the local tables. */
	@Before
	public void setUp() throws Exception {
		Backend.start();
		// Resets the stored alert status, so each test starts from the same value whatever an
		// earlier test left.
		app.setAlertStatus("");
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, test.getMethodName());
		// Setting up WelcomeActivity runs the first-start sync. Backend.start() made AsyncTasks
		// run on the calling thread, so the sync's network part is done before the test body
		// begins.
		Robolectric.buildActivity(WelcomeActivity.class).setup();
	}

	/**
	 * The category travels through the settings and must be written before the activity is built,
	 * because the activity reads it during setup; idling afterwards lets the first page's result
	 * reach the adapter.
	 */
	static MainEndlessRecycle list(String category) {
		new SetAndGet().setActionByMore(category);
		MainEndlessRecycle a = Robolectric.buildActivity(MainEndlessRecycle.class).setup().get();
		Backend.idle();
		return a;
	}

	/**
	 * The first idle runs work posted by the click, so the start intent exists. The new activity
	 * is built from that same intent so its extras arrive, and the second idle lets its own loads
	 * land. If nothing was started, getComponent throws on a null intent.
	 */
	static <T extends Activity> T next(Activity from, Class<T> c) {
		Backend.idle();
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(c.getName(), i.getComponent().getClassName());
		T a = Robolectric.buildActivity(c, i).setup().get();
		Backend.idle();
		return a;
	}

	/**
	 * scrollToPosition only requests a layout; idling runs it so the view holder exists, otherwise
	 * findViewHolderForAdapterPosition returns null. Scrolling to the last row is also how the
	 * tests below set off a list's load-more.
	 */
	static View row(Activity a, int pos) {
		RecyclerView rv = a.findViewById(R.id.recycler_view);
		rv.scrollToPosition(pos);
		Backend.idle();
		return rv.findViewHolderForAdapterPosition(pos).itemView;
	}

	/**
	 * Counts adapter items, not laid-out views, so rows off screen and any extra row the adapter
	 * holds are counted too.
	 */
	static int rows(Activity a) {
		return ((RecyclerView) a.findViewById(R.id.recycler_view)).getAdapter().getItemCount();
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/**
	 * Moves the main looper's clock 6 s ahead and runs everything that falls due, one second
	 * beyond the 5 s the name states, so delayed posts such as a load-more have run.
	 */
	static void after5s() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
	}

	/** Clicks item `position` of the list popup last shown. */
	static void pick(ListView lv, int position) {
		// Calls the list's item-click listener as a tap on `position` would. The throwaway view
		// and id 0 stand in for the row's own view and id.
		lv.performItemClick(new View(lv.getContext()), position, 0);
		Backend.idle();
	}

	/** The film page of the newest free film, opened from the list as a user does. */
	static ProductView filmPage() {
		MainEndlessRecycle a = list("latest");
		// The buy button of row 0, the newest free film, starts ProductView; next() checks that
		// and builds it.
		row(a, 0).findViewById(R.id.buyBtn).performClick();
		return next(a, ProductView.class);
	}

	/**
	 * The cast holds only if the latest popup window's content view is a ListView, as the row
	 * menus here are.
	 */
	static ListView popup(View button) {
		button.performClick();
		Backend.idle();
		return (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	@Test
	public void categoryListShowsTheBackendsItemsAndLoadsMore() {
		MainEndlessRecycle a = list("latest");
		assertEquals(10, rows(a)); // free films only, newest first
		assertEquals("Lantern Street", text(row(a, 0), R.id.filmName));
		// Row 9 is the last of the first page; scrolling there and waiting lets load-more add one
		// film at index 10.
		row(a, 9);
		after5s();
		assertEquals(11, rows(a));
		assertEquals("River Song", text(row(a, 10), R.id.filmName));
	}

	@Test
	public void filmPageShowsBuyNowForAFilmNotOwned() {
		// A different name is stored first, so the later assertion shows the download pick
		// overwrote it with the opened film.
		app.setOfflineDownloadFilmName("Old Bridge"); // downloaded earlier
		ProductView p = filmPage();
		View page = p.getWindow().getDecorView();
		assertEquals("BUY NOW", text(page, R.id.player));
		assertEquals("Shopkeepers of one street and one long night", text(page, R.id.StoryLineText));
		assertEquals("Sanjoy- Reena", text(page, R.id.castCrewText));
		assertEquals(3, ((RecyclerView) p.findViewById(R.id.recycler_view_youmay_like)).getAdapter().getItemCount());
		// Item 1 of the row menu starts OfflineDownloader and stores the page's film name for it.
		pick(popup(p.findViewById(R.id.menu_item_raw)), 1); // download
		assertEquals(OfflineDownloader.class.getName(), shadowOf(p).getNextStartedActivity().getComponent().getClassName());
		assertEquals("Lantern Street", app.getOfflineDownloadFilmName());
	}

	@Test
	public void premiereListShowsTheBackendsShowsAndSearchesTheCatalogue() {
		Program_List_View a = Robolectric.buildActivity(Program_List_View.class).setup().get();
		Backend.idle();
		// The expected fields are read from the same endpoint the list calls, as one
		// comma-separated reply; entries 5 and 7 are compared with the row's Showtime and
		// left_value.
		String[] shows = new UrlReq().makeConnection("/api_programlist.aspx?todaydate=" + LocalDate.now()).split(","); // seats change with bookings
		assertEquals("Evening Show", text(row(a, 1), R.id.filmName));
		View r = row(a, 0);
		assertEquals("Loktak Premiere", text(r, R.id.filmName));
		assertEquals("99", text(r, R.id.Pricing));
		assertEquals(shows[5], text(r, R.id.Showtime));
		assertEquals(shows[7], text(r, R.id.left_value));
		after5s(); // the loading row of the list's load-more has gone
		((SearchView) a.findViewById(R.id.menuSearch)).setQuery("Night", true);
		assertEquals("Night House", text(row(a, 0), R.id.filmName));
		row(a, 0).findViewById(R.id.buyBtn).performClick(); // a found film is no show: BOOK takes no seat
		// No activity is started; only a dialog whose message begins with "Sorry" appears.
		assertNull(shadowOf(a).getNextStartedActivity());
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("Sorry"));
	}

	/** Opened with the backend out of reach, the local catalogue is empty: the search box suggests nothing. */
	@Test
	public void premiereSearchWithAnEmptyCatalogueSuggestsNothing() {
		// Taken down before the activity is built, so every request the activity makes while being
		// set up fails.
		Backend.down();
		Program_List_View a = Robolectric.buildActivity(Program_List_View.class).setup().get();
		SearchView.SearchAutoComplete box = a.findViewById(R.id.search_src_text);
		box.setText("Ni");
		box.showDropDown();
		// The count is read from the box's adapter after the drop-down is asked for; zero means
		// "Ni" matched nothing.
		assertEquals(0, box.getAdapter().getCount());
	}

	/** A search run while the load-more row is up: the load-more row goes, the found row stays. */
	@Test
	public void premiereSearchDuringLoadMoreKeepsTheFoundRows() {
		Program_List_View a = Robolectric.buildActivity(Program_List_View.class).setup().get();
		row(a, 1); // at the bottom: the load-more row is up
		((SearchView) a.findViewById(R.id.menuSearch)).setQuery("Night", true);
		after5s();
		// A single item: the found row, with no load-more row after it.
		assertEquals(1, rows(a));
		assertEquals("Night House", text(row(a, 0), R.id.filmName));
	}

	@Test
	public void channelGridShowsChannelsInRowsOfThree() {
		TvChannelContentList a = Robolectric.buildActivity(TvChannelContentList.class).setup().get();
		Backend.idle();
		// Each grid row holds three channels, in filmName, filmName1 and filmName2.
		View r = row(a, 0);
		assertEquals("News One", text(r, R.id.filmName));
		assertEquals("Music Two", text(r, R.id.filmName1));
		assertEquals("Sports Live", text(r, R.id.filmName2));
		// Reaching the third row sets off load-more.
		row(a, 2);
		after5s();
		assertEquals(4, rows(a)); // the page of ten left one channel for the next load
		assertEquals("Comedy Hub", text(row(a, 3), R.id.filmName2));
	}

	/** A subscribed device plays a channel whose name holds an '&' from its row's menu. */
	@Test
	public void channelWithAnAmpersandInItsNamePlays() throws Exception {
		// withData runs the lambda against a second server whose data names the channel "Kids &
		// Fun"; Backend.url and pay() use that server inside the lambda, and afterwards the URL is
		// restored and the temporary data file deleted.
		Backend.withData("channel|Kids Fun|", "channel|Kids & Fun|", () -> {
			// The payment makes this test's device a subscriber, which the play item needs.
			Backend.pay("2", "rid=basic&did=" + app.getDeviceID());
			TvChannelContentList a = Robolectric.buildActivity(TvChannelContentList.class).setup().get();
			View r = row(a, 1);
			assertEquals("Kids & Fun", text(r, R.id.filmName));
			pick(popup(r.findViewById(R.id.menu_item_raw)), 0); // play
			// The play pick stores an HLS address under the edited server's media path; the URL is
			// passed as the assertion message so a failure shows what was stored.
			assertTrue(app.getHlsUrl(), app.getHlsUrl().matches(Backend.url + "media/[0-9a-f]+/index\\.m3u8"));
			return null;
		});
	}

	@Test
	public void webPageItemOpensBrowserOnItsUrl() {
		MainEndlessRecycle a = list("latest");
		// The About menu item starts Browser, which next() builds from the intent.
		shadowOf(a).clickMenuItem(R.id.menuAbout);
		Browser b = next(a, Browser.class);
		WebView w = b.findViewById(R.id.webView);
		// phoneno is the literal "null" because no phone number has been stored for this device.
		assertEquals("https://mfdc.example/shjdasd4554bxbuybgyubujshcnnj/AboutUs.aspx?did=" + app.getDeviceID() + "&phoneno=null", shadowOf(w).getLastLoadedUrl());
		assertTrue(w.getSettings().getJavaScriptEnabled());
		// While the WebView can go back, back steps through its history and the activity stays;
		// once it cannot, back finishes the activity.
		shadowOf(w).setCanGoBack(true); // a link of the page was followed
		b.onBackPressed();
		assertEquals(1, shadowOf(w).getGoBackInvocations());
		assertFalse(b.isFinishing());
		shadowOf(w).setCanGoBack(false);
		b.onBackPressed();
		assertTrue(b.isFinishing());
	}

	@Test
	public void supportMessageReachesTheBackendAndAnEmptyOneDoesNot() {
		MainEndlessRecycle a = list("latest");
		// The server keeps support messages from earlier tests, so the count taken now is the
		// index where this test's message will land.
		int before = Backend.server.supportMessages().size();
		((BottomNavigationView) a.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.help);
		Dialog d = ShadowDialog.getLatestDialog();
		// An empty message shows a toast and sends nothing, which the unchanged count confirms.
		d.findViewById(R.id.mydevice_ok).performClick();
		assertEquals("Please Enter your problem...", ShadowToast.getTextOfLatestToast());
		assertEquals(before, Backend.server.supportMessages().size());
		((TextView) d.findViewById(R.id.msg_input)).setText("No sound");
		d.findViewById(R.id.mydevice_ok).performClick();
		Backend.idle();
		String sent = Backend.server.supportMessages().get(before);
		// A sent message starts with the device ID and '|' and ends with the typed text.
		assertTrue(sent, sent.startsWith(app.getDeviceID() + "|") && sent.endsWith("No sound"));
	}

	@Test
	public void supportMessageArrivesWholeAndAFailedSendSaysSo() {
		MainEndlessRecycle a = list("latest");
		BottomNavigationView nav = a.findViewById(R.id.bottom_navigation);
		// The first pass sends a text containing '&' while the backend is up; taking it down at
		// the end of that pass makes the second send fail.
		for (String text : new String[] {"No sound & no picture", "No sound"}) {
			nav.setSelectedItemId(R.id.help);
			Dialog d = ShadowDialog.getLatestDialog();
			((TextView) d.findViewById(R.id.msg_input)).setText(text);
			d.findViewById(R.id.mydevice_ok).performClick();
			Backend.idle();
			Backend.down(); // the second send fails
		}
		List<String> sent = Backend.server.supportMessages();
		// The last stored message is still the first text, whole past its '&', so the failed
		// second send added nothing.
		assertTrue(sent.get(sent.size() - 1).endsWith("No sound & no picture"));
		assertEquals("Server Busy, Try Again", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void filmPageWithTheServerDownSaysBusy() {
		// ProductView is built directly, with the premiere flag and film name preset as the list
		// would leave them. With the backend down, its load shows the busy toast.
		app.setPremiere("0");
		app.setorderFilmName("Lantern Street");
		Backend.down();
		Robolectric.buildActivity(ProductView.class).setup();
		Backend.idle();
		assertEquals("Server Busy, Try Again", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shareOpensAChooserWithThePoster() {
		ProductView p = filmPage();
		((ImageView) p.findViewById(R.id.productPoster)).setImageBitmap(Bitmap.createBitmap(6, 9, Bitmap.Config.ARGB_8888)); // the poster has loaded
		pick(popup(p.findViewById(R.id.menu_item_raw)), 4); // share
		Intent chooser = shadowOf(p).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("image/*", share.getType());
		// The shared stream must point to a non-empty file, the poster written out for sharing.
		assertTrue(new File(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).length() > 0);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Lantern Street"));
	}

	/** Not subscribed: only free films are offered, and a picked suggestion narrows the list to that film. */
	@Test
	public void searchSuggestsFreeFilmsAndNarrowsToThePickedOne() {
		MainEndlessRecycle a = list("latest");
		SearchView.SearchAutoComplete box = a.findViewById(R.id.search_src_text);
		// Eleven suggestions, one for each free film, each shown as the name, "- " and the
		// description.
		assertEquals(11, box.getAdapter().getCount());
		assertEquals("River Song- A boatman and a singer meet on the lake as Sumang Kumhei", box.getAdapter().getItem(10));
		box.showDropDown();
		// Picking the eleventh suggestion narrows the list to River Song.
		pick(ShadowListPopupWindow.getLatestListPopupWindow().getListView(), 10);
		assertEquals("River Song", text(row(a, 0), R.id.filmName));
		after5s(); // the one-film list is scrolled to its end: no category rows follow it
		assertEquals(1, rows(a));
	}

	@Test
	public void bookedShowOpensItsLivePageInOnlinePlayer() throws Exception {
		// Books the premiere for this device (program code, rate and film name in the order), so
		// its row's play button is enabled.
		Backend.pay("1", "rid=mobiletheater&filmname=Loktak Premiere&pcode=P101&rate=99&did=" + app.getDeviceID());
		Program_List_View a = Robolectric.buildActivity(Program_List_View.class).setup().get();
		row(a, 0).findViewById(R.id.play).performClick();
		String page = shadowOf((WebView) next(a, OnlinePlayer.class).findViewById(R.id.webView)).getLastLoadedUrl();
		// The page is live.aspx with a media URL on the local server and the film name
		// form-encoded, its space as '+'.
		assertTrue(page, page.matches("https://theater-portal.example/shjdasd4554bxbuybgyubujshcnnj/live.aspx\\?url=http://127.0.0.1:\\d+/media/.+&filmname=Loktak\\+Premiere"));
	}

	/** A subscribed device gets every film; the bottom bar's search reopens the list with its search box open. */
	@Test
	public void subscriptionLiftsTheFreeOnlyFilter() throws Exception {
		Backend.pay("2", "rid=basic&did=" + app.getDeviceID());
		// The horror category is opened after the payment, so its rows reflect the subscription.
		MainEndlessRecycle a = list("horror");
		((BottomNavigationView) a.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.search);
		MainEndlessRecycle b = next(a, MainEndlessRecycle.class);
		assertEquals("Royal Boats", text(row(b, 0), R.id.filmName));
		assertFalse(((SearchView) b.findViewById(R.id.menuSearch)).isIconified());
	}

	/** A paid film named with an ampersand casts from the list: its name reaches the backend whole. */
	@Test
	public void castOfAFilmNamedWithAnAmpersandReachesChromeCast() throws Exception {
		// %20 and %26 encode the space and '&', so the server records the name "Tom & Jerry"
		// whole.
		Backend.pay("0", "rid=onlinedeviceRegistration&did=" + app.getDeviceID() + "&filmname=Tom%20%26%20Jerry");
		// The film is written straight into the local store table, with an aid above the synced
		// items, so the newest-first list shows it at row 0.
		ContentValues v = new ContentValues();
		v.put("aid", 200);
		v.put("p_image", "tom.jpg");
		v.put("p_name", "Tom & Jerry");
		v.put("Subscription", "Off");
		HomeTest.db().insert("tblStoreItems", null, v);
		MainEndlessRecycle a = list("latest");
		// Item 2 of the row menu is cast.
		pick(popup(row(a, 0).findViewById(R.id.menu_item_raw)), 2); // cast
		assertEquals(ChromeCast.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	/** The list's menu puts a share image into the media store; the image goes when the list closes. */
	@Test
	public void closedListRemovesItsMenuShareImage() {
		new SetAndGet().setActionByMore("latest");
		ActivityController<MainEndlessRecycle> list = Robolectric.buildActivity(MainEndlessRecycle.class).setup();
		Backend.idle();
		// The share path stored by the list's menu is the media-store Uri of the image it
		// inserted.
		Uri image = Uri.parse(app.getsharePath());
		list.pause().stop().destroy();
		// The shadow content resolver records every deleted Uri, so the image must appear there
		// once destroy has run.
		assertTrue(image.toString(), shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).getDeletedUris().contains(image));
	}
}
