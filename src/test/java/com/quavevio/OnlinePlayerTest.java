/*
 * Robolectric tests of online viewing. MFDCPlayer first acts as a play list, then, built from a
 * list item's intent, as the player for that film's HLS stream, and ChromeCast fetches the same
 * stream URL while no Cast device is connected. setUp starts Backend, builds WelcomeActivity,
 * gives SetAndGet a new device ID that has paid for Lantern Street, and builds the regex that the
 * stream URLs must match.
 */
package com.quavevio;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Watch online (MFDCPlayer and its play list) and cast (ChromeCast). */
@RunWith(RobolectricTestRunner.class)
public class OnlinePlayerTest {
	/**
	 * A counter appended to the device ID so that successive setUp calls in one run register
	 * PLAYDEVICE1, PLAYDEVICE2 and so on rather than one shared device.
	 */
	static int run;
	SetAndGet app = new SetAndGet();
	String stream;

	/** Local catalogue as WelcomeActivity makes it; a device (not subscribed) that paid for Lantern Street. */
	@Before
	public void setUp() throws Exception {
		String url = Backend.start();
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		String did = "PLAYDEVICE" + (++run);
		app.setDeviceID(did);
		app.setAlertStatus("1");
		Backend.pay("0", "rid=onlinedeviceRegistration&did=" + did + "&filmname=Lantern Street");
		// The regex is anchored at both ends: the Backend base URL, media/, one or more hex
		// digits, then /index.m3u8.
		stream = "^" + url + "media/[0-9a-f]+/index\\.m3u8$";
	}

	@Test
	public void playListItemStartsThePlayerOnItsStream() throws Exception {
		app.setHlsUrl("");
		MFDCPlayer list = Robolectric.buildActivity(MFDCPlayer.class).setup().get();
		Backend.idle();
		RecyclerView rv = list.findViewById(R.id.recycler_view);
		// The play list holds 11 films, with the paid Lantern Street at position 0.
		assertEquals(11, rv.getAdapter().getItemCount());
		RecyclerView.ViewHolder first = rv.findViewHolderForAdapterPosition(0);
		assertEquals("Lantern Street", ((TextView) first.itemView.findViewById(R.id.filmName)).getText().toString());
		first.itemView.findViewById(R.id.buyBtn).performClick();
		Backend.idle();

		// The buy button's intent builds a second MFDCPlayer, this time as the player.
		MFDCPlayer player = Robolectric.buildActivity(MFDCPlayer.class, shadowOf(list).getNextStartedActivity()).setup().get();
		assertEquals("Lantern Street", ((TextView) player.findViewById(R.id.mfdc_title)).getText().toString());
		// The watermark shows this device's ID.
		assertEquals(app.getDeviceID(), ((TextView) player.findViewById(R.id.watermark)).getText().toString());
		Player exo = ((PlayerView) player.findViewById(R.id.simpleexoplayerview)).getPlayer();
		// The first media item must be the film's stream, matching the regex built in setUp.
		assertTrue(exo.getCurrentMediaItem().playbackProperties.uri.toString().matches(stream));
		assertTrue(Backend.ready(exo));
		assertNull(exo.getPlayerError());
	}

	@Test
	public void chromeCastFetchesTheFilmsUrlAndReportsNoDevice() {
		app.setorderFilmName("Lantern Street");
		app.setCastAction("vod");
		ChromeCast cast = Robolectric.buildActivity(ChromeCast.class).setup().get();
		Backend.idle();
		// Splitting at the separator leaves the status message in status[0] and the URL in
		// status[1]; without the separator the array has one element and status[1] throws.
		String[] status = ((TextView) cast.findViewById(R.id.cast_status)).getText().toString().split("\nURL to cast: ");
		assertEquals("No Cast device connected.", status[0]);
		assertTrue(status[1].matches(stream));
	}
}
