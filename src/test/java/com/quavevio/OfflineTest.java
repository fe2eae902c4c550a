/*
 * Robolectric tests of the offline path: paying for and downloading a film to external storage in
 * encrypted form, reading it back with AES/CTR through EncryptedFileDataSourceFactory, remapping
 * stereo channels in StereoVolumeProcessor, and opening the file in OfflinePlayer, either from
 * OfflineVideolist's file picker or from values set directly on SetAndGet. setUp starts Backend
 * before each test. download() registers the payment and builds OfflineDownloader, so the later
 * steps find the file at stored(). Tests pass values to the activities through SetAndGet and read
 * back what the activities wrote there. stopTimer cancels OfflinePlayer's static timer after each
 * test.
 */
package com.quavevio;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.audio.AudioProcessor.AudioFormat;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.nononsenseapps.filepicker.FilePickerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;
import java.util.Timer;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OfflineTest {
	/**
	 * The first four letters of this name, lowercased ("mons"), build both the key and the IV in
	 * decrypt and in the mid-file test, so a different name changes the bytes those helpers
	 * expect.
	 */
	static final String FILM = "Monsoon Letters";
	/**
	 * Values are set here before an activity is built, and values the activities write are read
	 * back here, as in the play-position and file-path checks.
	 */
	final SetAndGet state = new SetAndGet();

	@Before
	public void setUp() throws Exception { Backend.start(); }

	@After
	public void stopTimer() throws Exception { // OfflinePlayer's position timer outlives the test otherwise
		// setAccessible lets the test read the field whatever its access, and f.get(null) works
		// because the field is static; a null means no OfflinePlayer started a timer in this test.
		Field f = OfflinePlayer.class.getDeclaredField("myTimer");
		f.setAccessible(true);
		if (f.get(null) != null) ((Timer) f.get(null)).cancel();
	}

	/** Pays for FILM on this device and downloads it with OfflineDownloader, as a film's download item does. */
	OfflineDownloader download() throws Exception {
		// The payment is registered before the downloader is built, so that the downloader finds
		// FILM owned by this device ID.
		Backend.pay("0", "rid=onlinedeviceRegistration&did=" + state.getDeviceID() + "&filmname=" + FILM);
		state.setOfflineDownloadFilmName(FILM);
		// setup() drives the activity through create, start and resume. Backend.idle then lets the
		// queued work and server replies finish, so the status text and the file are final when
		// this returns.
		OfflineDownloader screen = Robolectric.buildActivity(OfflineDownloader.class).setup().get();
		Backend.idle();
		return screen;
	}

	/** Where OfflineDownloader stores FILM. */
	static File stored() { return new File(Environment.getExternalStorageDirectory(), "MFDC_Offline/" + FILM + ".mp4"); }

	/** What OfflinePlayer reads the file with: key and IV from the film name's first four letters. */
	static byte[] decrypt(File file, long position) throws Exception {
		// For "Monsoon Letters" this gives the key "mons567890123456" and the IV
		// "123456789012mons", 16 bytes each, as AES-128 and a CTR block require. A name shorter
		// than four letters makes substring throw here.
		String part = FILM.substring(0, 4).toLowerCase();
		DataSource source = new EncryptedFileDataSourceFactory(Cipher.getInstance("AES/CTR/NoPadding"), new SecretKeySpec((part + "567890123456").getBytes(), "AES"),
				new IvParameterSpec(("123456789012" + part).getBytes()), null).createDataSource();
		// The DataSpec position makes reading start that many bytes into the file, and
		// LENGTH_UNSET reads on to the end.
		source.open(new DataSpec(Uri.parse(file.getPath()), position, C.LENGTH_UNSET));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[3000];
		// n is the number of bytes each read returns, and the loop stops at RESULT_END_OF_INPUT;
		// the buffer size only sets how large each chunk is.
		for (int n; (n = source.read(buffer, 0, buffer.length)) != C.RESULT_END_OF_INPUT; ) out.write(buffer, 0, n);
		source.close();
		return out.toByteArray();
	}

	@Test
	public void downloadOfOwnedFilmIsStoredEncryptedAndDecryptsToServedBytes() throws Exception {
		state.setDeviceID("OFFLINE-DL");
		OfflineDownloader screen = download();
		File file = stored();
		assertEquals("Downloaded: " + file.getPath(), ((TextView) screen.findViewById(R.id.download_status)).getText().toString());
		// n comes from the server for this device, and r is fixed. String concatenation appends r
		// after the product rather than adding it: n = 3 gives 3 × 1234567 = 3703701 and the key
		// "37037011234567".
		long n = Long.parseLong(Backend.http("authenticationApi.aspx?did=OFFLINE-DL", null)), r = 1234567;
		// The first request returns a URL and the second fetches it. ISO-8859-1 maps chars
		// U+0000–U+00FF one-to-one onto bytes, so the text of the reply becomes the byte array to
		// compare.
		byte[] served = Backend.http(Backend.http("api_downloadfilm.aspx?did=OFFLINE-DL&filmname=" + FILM + "&key=" + (n * r) + r, null), null).getBytes("ISO-8859-1");
		// The stored bytes must differ from the served ones, which shows the file is not kept as
		// plain bytes; the next line shows that decrypting from offset 0 gives back exactly what
		// was served.
		assertFalse(Arrays.equals(served, Files.readAllBytes(file.toPath())));
		assertArrayEquals(served, decrypt(file, 0));
	}

	@Test
	public void decryptionFromTheMiddleOfTheFileRestartsTheCounterAtItsBlock() throws Exception {
		byte[] plain = new byte[50000];
		// The seed 7 gives the same 50000 bytes on every run, spanning 3125 AES blocks of 16
		// bytes.
		new Random(7).nextBytes(plain);
		String part = FILM.substring(0, 4).toLowerCase();
		Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
		// These are the same key and IV that decrypt builds, so the file written here is what
		// OfflinePlayer would read.
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec((part + "567890123456").getBytes(), "AES"), new IvParameterSpec(("123456789012" + part).getBytes()));
		File file = File.createTempFile("film", ".mp4");
		Files.write(file.toPath(), cipher.doFinal(plain));
		// 40007 = 16 × 2500 + 7, so the reader has to move the counter to block 2500 and drop the
		// first 7 keystream bytes of that block before its output lines up with plain[40007..].
		assertArrayEquals(Arrays.copyOfRange(plain, 40007, plain.length), decrypt(file, 40007));
	}

	@Test
	public void audioProcessorMapsChannelsAndAppliesEachSideVolume() throws Exception {
		StereoVolumeProcessor processor = new StereoVolumeProcessor();
		// Map {1, 1} gives both output channels input channel 1, the right one, so the left input
		// samples are dropped.
		processor.setChannelMap(new int[]{1, 1});
		// Left output gain 1.0, right output gain 0.5.
		processor.setVolume(1.0F, 0.5F);
		processor.configure(new AudioFormat(44100, 2, C.ENCODING_PCM_16BIT));
		// Under ExoPlayer's AudioProcessor contract, flush after configure makes the new format
		// active; queueInput comes after it.
		processor.flush();
		// Two interleaved 16-bit frames in native byte order, as ExoPlayer passes PCM: (100,
		// -2000) and (7, 40).
		ByteBuffer in = ByteBuffer.allocateDirect(8).order(ByteOrder.nativeOrder());
		// flip sets the limit to 8 and the position to 0, so the processor sees all four samples.
		in.putShort((short) 100).putShort((short) -2000).putShort((short) 7).putShort((short) 40).flip();
		processor.queueInput(in);
		ByteBuffer out = processor.getOutput();
		// Traced through: frame 1 gives left -2000 × 1.0 = -2000 and right -2000 × 0.5 = -1000;
		// frame 2 gives 40 and 20. The absolute getShort indexes ignore the buffer's position.
		assertArrayEquals(new short[]{-2000, -1000, 40, 20}, new short[]{out.getShort(0), out.getShort(2), out.getShort(4), out.getShort(6)});
	}

	@Test
	public void pickedFileReachesOfflinePlayerWithResumePositionFromPlayHistory() throws Exception {
		// Gives the emulated device a fixed ANDROID_ID for the activities built below.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "0ff1ine");
		// Robolectric now reports both storage permissions as held, so no permission prompt is
		// pending.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		Robolectric.buildActivity(OfflineVideolist.class).setup(); // unpaid: shows the device ID to pay for
		download();
		File film = stored();
		// A second list is built after download(), with FILM now paid and stored.
		OfflineVideolist list = Robolectric.buildActivity(OfflineVideolist.class).setup().get();
		// A row goes straight into tblPlayHistory: FILM, window 0, paused at 5000 ms.
		ContentValues played = new ContentValues(); // an earlier session paused at 5 s
		played.put("FilmName", FILM);
		played.put("IndexPosition", "0");
		played.put("Position", "5000");
		SQLiteDatabase db = list.openOrCreateDatabase("mfdc.db", Context.MODE_PRIVATE, null);
		db.insert("tblPlayHistory", null, played);
		db.close();
		list.findViewById(R.id.browse).performClick();
		// getNextStartedActivity returns the intent the browse click started and removes it from
		// the queue, so the later call at the play step sees the next one.
		Intent pick = shadowOf(list).getNextStartedActivity();
		FilePickerActivity picker = Robolectric.buildActivity(FilePickerActivity.class, pick).setup().get();
		Backend.idle();
		assertFalse(picker.isFinishing());
		// The picker has to stay open and show its fragment, not finish straight away.
		assertTrue(picker.getSupportFragmentManager().getFragments().size() > 0);
		// The pick is handed back as a content Uri under the com.quavevio.provider authority; the
		// path check below shows the list resolved it to the canonical file path.
		shadowOf(list).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(FileProvider.getUriForFile(list, "com.quavevio.provider", film)));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // Resume
		Backend.idle();
		Intent play = shadowOf(list).getNextStartedActivity();
		assertEquals(OfflinePlayer.class.getName(), play.getComponent().getClassName());
		// The resume position is the one taken from the history row inserted above.
		assertEquals(5000L, state.getPlayPosition());
		assertEquals(film.getCanonicalPath(), state.getofflineVideoFilePath());
		OfflinePlayer player = Robolectric.buildActivity(OfflinePlayer.class, play).setup().get();
		Player exo = ((PlayerView) player.findViewById(R.id.simpleexoplayerview)).getPlayer();
		assertTrue(Backend.ready(exo));
		assertNull(exo.getPlayerError());
		Thread.sleep(2500); // OfflinePlayer's timer ticks every PERIOD: it saves the position and shows the watermark
		Backend.idle();
		// The timer tick shows SetAndGet's watermark as a toast.
		assertEquals(state.getWaterMark(), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void playerResumesEveryFilmItOpensAndIsReleasedWhenClosed() throws Exception {
		state.setDeviceID("OFFLINE-PLAY");
		download();
		// These values stand in for what OfflineVideolist sets after a pick, so OfflinePlayer is
		// built here without a list.
		state.setofflineVideoFilePath(stored().getPath());
		state.setOfflineFilmName(FILM);
		state.setSimplePlay(0);
		state.setNoOfChunk(1);
		state.setWindowIndex(0);
		state.setPlayPosition(5000L);
		for (int film = 0; film < 2; film++) { // the second film opened in the process resumes too
			ActivityController<OfflinePlayer> screen = Robolectric.buildActivity(OfflinePlayer.class).create(); // the listener goes on before the looper first runs
			Player exo = ((PlayerView) screen.get().findViewById(R.id.simpleexoplayerview)).getPlayer();
			// A one-element array lets the anonymous listener change the flag. The |= keeps it
			// true once any discontinuity has landed on 5000 ms.
			boolean[] seeked = {false};
			exo.addListener(new Player.Listener() {
				@Override
				public void onPositionDiscontinuity(Player.PositionInfo from, Player.PositionInfo to, int reason) { seeked[0] |= to.positionMs == 5000; }
			});
			// The rest of the lifecycle runs only after the listener is attached, so the seek made
			// at start is observed.
			screen.start().postCreate(null).resume().visible();
			Backend.ready(exo);
			assertTrue("film " + film + " resumed at 5 s", seeked[0]);
			// The activity is taken down completely before the loop builds the next one in the
			// same process.
			screen.pause().stop().destroy();
			assertEquals(Player.STATE_IDLE, exo.getPlaybackState()); // released
		}
	}

	@Test
	public void shortFilmNameOpensAndCentreKeyPausesAgainAfterItResumed() {
		// "Ran" has three letters, fewer than the four that the key helpers take from a name; the
		// player must still open with it.
		state.setOfflineFilmName("Ran");
		state.setofflineVideoFilePath(new File(Environment.getExternalStorageDirectory(), "MFDC_Offline/Ran.mp4").getPath());
		state.setSimplePlay(0);
		state.setNoOfChunk(1);
		// Only create() runs, so key presses arrive before start or resume.
		OfflinePlayer screen = Robolectric.buildActivity(OfflinePlayer.class).create().get();
		Player exo = ((PlayerView) screen.findViewById(R.id.simpleexoplayerview)).getPlayer();
		for (int press = 0; press < 3; press++) // pause, resume, pause
			screen.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
		// An odd number of presses must leave the player paused.
		assertFalse(exo.getPlayWhenReady());
	}
}
